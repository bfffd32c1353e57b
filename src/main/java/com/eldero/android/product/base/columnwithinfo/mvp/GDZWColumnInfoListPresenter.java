/*
 * Loads a column's sub-columns for its view and flattens them with their info items into one list:
 * each sub-column's header entry is followed by every item whose resource id matches it, in the
 * model's order and with no cap. queryLocal passes the column list to setColumnList, then reads
 * the items for all sub-column ids in one call and shows the result through showLocalList.
 * requestRefresh fetches the columns and only passes them to setColumnList. Both models are
 * created in the constructor and shared by all methods.
 */
package com.eldero.android.product.base.columnwithinfo.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class GDZWColumnInfoListPresenter extends BasePresenterImp<GDZWColumnInfoListConstract.View>
    implements GDZWColumnInfoListConstract.Presenter {

  /**
   * Column model used by queryLocal (queryCates) and requestRefresh (requestCates); never
   * reassigned after construction.
   */
  private ColumnModel mColumnModel;
  private InfoListModel mInfoListModel;

  public GDZWColumnInfoListPresenter() {
    mColumnModel = new ColumnModel();
    mInfoListModel = new InfoListModel();
  }

  /**
   * Joins all sub-column resource ids with commas (7, 8 and 9 give "7,8,9") and reads their items
   * in a single call with no count argument. A null or empty result leaves the view's list
   * untouched.
   */
  private void queryInfoList(List<ColumnEntity.ResourceEntity> list) {
    String ids = "";
    for (int i = 0; i < list.size(); i++) {
      ColumnEntity.ResourceEntity entity = list.get(i);
      ids = (i == list.size() - 1) ? ids + entity.getResourceId() : ids + entity.getResourceId() + ",";
    }
    List<InfoListEntity.InfoEntity> listArr = mInfoListModel.queryInfoListbyids(ids);
    if (listArr != null && listArr.size() > 0) {
      List<InfoListEntity.InfoEntity> dataList = new ArrayList<>();
      for (ColumnEntity.ResourceEntity entity : list) {
        String id = entity.getResourceId();
        // Unlike the video presenter's header entry, this one gets no image URL.
        InfoListEntity.InfoEntity entity1 = new InfoListEntity.InfoEntity();
        entity1.setResourceId(entity.getResourceId());
        entity1.setResName(entity.getResourceName());
        entity1.setTime(entity.getTime());
        entity1.setInfoType(entity.getShowtype());
        dataList.add(entity1);
        for (InfoListEntity.InfoEntity entity2 : listArr) {
          if (entity2.getResourceId().equals(id)) {
            dataList.add(entity2);
          }
        }
      }
      view.showLocalList(dataList);
    }
  }


  /**
   * The column list reaches the view before the items are read. onDataNotAvailable does nothing.
   */
  @Override
  public void queryLocal(String cid) {
    mColumnModel.queryCates(cid, new ColumnContract.GetDataCallback() {
      @Override
      public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
        view.setColumnList(list);
        queryInfoList(list);
      }

      @Override
      public void onDataNotAvailable() {

      }
    });
  }

  /**
   * Only passes the fetched column list to setColumnList; no item request follows, and a failed
   * request leaves the view unchanged.
   */
  @Override public void requestRefresh(String id) {
    mColumnModel.requestCates(id, new ColumnContract.RequestDataCallback() {
      @Override
      public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
        view.setColumnList(list);
      }

      @Override
      public void requestFailed(String errorMsg) {

      }
    });
  }

  /**
   * Uses the same header-and-items flattening as queryInfoList, but the items come from a request
   * with 1 and BaseConfig.COLUMNWITH_LIST_COUNT as its numeric arguments. There is no empty-result
   * check, so every success calls showRefreshList.
   */
  private void requestInfoList(List<ColumnEntity.ResourceEntity> resourceList) {
    String ids = "";
    for (int i = 0; i < resourceList.size(); i++) {
      ColumnEntity.ResourceEntity entity = resourceList.get(i);
      ids = (i == resourceList.size() - 1) ? ids + entity.getResourceId() : ids + entity.getResourceId() + ",";
    }
    mInfoListModel.requestInfoList(ids, "", "", "", 1, BaseConfig.COLUMNWITH_LIST_COUNT, new InfoListConstract.RequestDataCallback() {
      @Override public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
        List<InfoListEntity.InfoEntity> dataList = new ArrayList<>();
        for (ColumnEntity.ResourceEntity entity : resourceList) {
          String id = entity.getResourceId();
          InfoListEntity.InfoEntity entity1 = new InfoListEntity.InfoEntity();
          entity1.setResourceId(entity.getResourceId());
          entity1.setResName(entity.getResourceName());
          entity1.setTime(entity.getTime());
          entity1.setInfoType(entity.getShowtype());
          dataList.add(entity1);
          for (InfoListEntity.InfoEntity entity2 : list) {
            if (entity2.getResourceId().equals(id)) {
              dataList.add(entity2);
            }
          }
        }
        view.showRefreshList(dataList);
      }

      @Override public void requestFailed(String errorMsg) {

      }

      @Override public void requestDetailSuccess(InfoListEntity.InfoEntity infoEntity) {

      }

      @Override public void getNewsNum(String num) {

      }
    });
  }
  @Override
  public void showColumnList(List<ColumnEntity.ResourceEntity> list) {

  }
}
