/*
 * Builds a video column screen. It loads a column's sub-columns, takes a banner from the first
 * sub-column, and flattens the sub-columns and their info items into one list: each sub-column's
 * header entry is followed by its matching items, capped by the sub-column's common type.
 * queryLocal does this through the models' query methods and sends the results to showLocalBanner
 * and showLocalList. requestRefresh does it through their request methods, whose results arrive in
 * callbacks, and sends them to showBannerList and showRefreshList. In both paths setColumnList is
 * called first on the inherited view field, then the banner step runs, then the list step.
 */
package com.eldero.android.product.base.columnwithinfo.mvp;

import com.fenghj.android.utilslibrary.k;
import com.fenghj.android.utilslibrary.s;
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

public class GDVideoColumnInfoListPresenter extends BasePresenterImp<ColumnInfoListConstract.View>
    implements ColumnInfoListConstract.Presenter {

  /**
   * Supplies the sub-column list for a column id, through queryCates or requestCates.
   */
  private ColumnModel mColumnModel;
  /**
   * Supplies info items, both for a banner id and for a comma-joined string of sub-column resource
   * ids.
   */
  private InfoListModel mInfoListModel;

  /**
   * Both models are created here, and no method in this class reassigns them, so both paths share
   * the same instances.
   */
  public GDVideoColumnInfoListPresenter() {
    mColumnModel = new ColumnModel();
    mInfoListModel = new InfoListModel();
  }

  /**
   * Only the first sub-column's banner id is used, and an empty list leaves the banner view
   * unchanged. When s.d(bannerId) is true the banner is hidden. Otherwise items are read
   * synchronously for that id, with BaseConfig.BANNER_LIST_COUNT as the count argument, and passed
   * to showLocalBanner.
   */
  private void queryBannerList(List<ColumnEntity.ResourceEntity> list) {
    if (list.size() > 0) {
      //取banner,放在第一位
      ColumnEntity.ResourceEntity entity = list.get(0);
      String bannerId = entity.getBannerid();
      if (s.d(bannerId)) {
        view.hideBannerView();
      } else {
        List<InfoListEntity.InfoEntity> infoEntityList =
            mInfoListModel.queryInfoList(bannerId, BaseConfig.BANNER_LIST_COUNT);
        view.showLocalBanner(infoEntityList);
      }
    }
  }

  /**
   * Reads the items for all sub-columns in one call and rebuilds a flat list in sub-column order.
   */
  private void queryInfoList(List<ColumnEntity.ResourceEntity> list) {
    String ids = "";
    for (int i = 0; i < list.size(); i++) {
      ColumnEntity.ResourceEntity entity = list.get(i);
      // A comma follows every id except the last, so ids 7, 8 and 9 give "7,8,9", and an empty
      // list gives an empty string.
      ids = (i == list.size() - 1) ? ids + entity.getResourceId() : ids + entity.getResourceId() + ",";
    }
    List<InfoListEntity.InfoEntity> listArr = mInfoListModel.queryInfoListbyids(ids, BaseConfig.GDVIDEOCOLUMNWITH_LIST_COUNT);
    // If the read returns null or no items, showLocalList is not called, so the view keeps
    // whatever list it already had.
    if (listArr != null && listArr.size() > 0) {
      List<InfoListEntity.InfoEntity> infoList = new ArrayList<>();
      for (ColumnEntity.ResourceEntity entity : list) {
        String id = entity.getResourceId();
        // A header entry is built from the sub-column's own id, name, time, show type (as info
        // type) and image URL. It is added even when no item matches this sub-column.
        InfoListEntity.InfoEntity entity1 = new InfoListEntity.InfoEntity();
        entity1.setResourceId(entity.getResourceId());
        entity1.setResName(entity.getResourceName());
        entity1.setTime(entity.getTime());
        entity1.setInfoType(entity.getShowtype());
        entity1.setImageurl(entity.getCateimgUrl());
        infoList.add(entity1);
        // redcount counts the items already added for this sub-column and restarts at zero for
        // each one; the cases below stop adding once it reaches the cap for the common type.
        int redcount = 0;
        // Matching items keep the order in which the model returned them; only items whose
        // resource id equals this sub-column's id are considered.
        for (InfoListEntity.InfoEntity entity2 : listArr) {
          if (entity2.getResourceId().equals(id)) {
            // Caps by common type: "141" allows 4 items, and each following code up to "152"
            // allows one more, so "152" allows 15. "126" allows 1 and "121" allows 3. For example,
            // a "143" sub-column with 8 matching items contributes only the first 6.
            switch (entity.getCommonType()){
              case "141"://竖值1
                if(redcount<4){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "142"://竖值2
                if(redcount<5){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "143"://竖值3
                if(redcount<6){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "144"://竖值4
                if(redcount<7){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "145"://竖值5
                if(redcount<8){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "146"://竖值6
                if(redcount<9){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "147"://竖值7
                if(redcount<10){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "148"://竖值8
                if(redcount<11){
                  // Passes the tag "x_log" and the item id to k.C for each item added under "148";
                  // no other case does this.
                  k.C("x_log","=="+entity2.getId());
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "149"://竖值9
                if(redcount<12){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "150"://竖值10
                if(redcount<13){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "151"://竖值11
                if(redcount<14){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "152"://竖值12
                if(redcount<15){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;

              case "126"://横视频
                if(redcount<1){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "121"://封面视频
                if(redcount<3){
                  infoList.add(entity2);
                  redcount = redcount+1;
                }
                break;
              case "130"://竖轮播
                if(redcount<1){
                  infoList.add(entity2);
                }
                break;
              // Any common type not listed above adds every matching item, with no cap.
              default:
                infoList.add(entity2);
            }
          }
        }
      }
      view.showLocalList(infoList);
    }
  }


  /**
   * All three view updates run inside the callback, so nothing reaches the view before the column
   * list does. onDataNotAvailable does nothing, so the view stays as it was.
   */
  @Override
  public void queryLocal(String cid) {
    mColumnModel.queryCates(cid, new ColumnContract.GetDataCallback() {
      @Override
      public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
        view.setColumnList(list);
        queryBannerList(list);
        queryInfoList(list);
      }

      @Override
      public void onDataNotAvailable() {

      }
    });
  }

  /**
   * On success the banner request and the list request are both started, and each completes in its
   * own callback. The column request, the banner request and the list request each call
   * showRefreshError on failure, so a single refresh can report an error more than once.
   */
  @Override public void requestRefresh(String id) {
    mColumnModel.requestCates(id, new ColumnContract.RequestDataCallback() {
      @Override
      public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
        view.setColumnList(list);
        requestBannerInfo(list);
        requestInfoList(list);
      }

      @Override
      public void requestFailed(String errorMsg) {
        view.showRefreshError();
      }
    });
  }

  /**
   * Applies the same banner rule as queryBannerList. Here the items arrive in a callback,
   * requested with 1 and BaseConfig.BANNER_LIST_COUNT as the numeric arguments and the three empty
   * strings as given, and they go to showBannerList.
   */
  private void requestBannerInfo(List<ColumnEntity.ResourceEntity> list) {
    if (list.size() == 0) {
      return;
    }
    //取banner,放在第一位
    ColumnEntity.ResourceEntity entity = list.get(0);
    String bannerId = entity.getBannerid();
    if (s.d(bannerId)) {
      view.hideBannerView();
    } else {

      mInfoListModel.requestInfoList(bannerId, "", "", "", 1, BaseConfig.BANNER_LIST_COUNT,
          new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestFailed(String errorMsg) {
              view.showRefreshError();
            }

            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
              view.showBannerList(list);
            }

            // The detail and count callbacks are not used for this request.
            @Override public void requestDetailSuccess(InfoListEntity.InfoEntity infoEntity) {

            }

            @Override public void getNewsNum(String num) {

            }
          });
    }
  }

  /**
   * Request counterpart of queryInfoList. It builds the same comma-joined ids and applies the same
   * per-type caps, but uses BaseConfig.GDVIDEOCOLUMNWITH_LIST_COUNT through requestInfoList, and
   * the result goes to showRefreshList.
   */
  private void requestInfoList(List<ColumnEntity.ResourceEntity> resourceList) {
    String ids = "";
    for (int i = 0; i < resourceList.size(); i++) {
      ColumnEntity.ResourceEntity entity = resourceList.get(i);
      ids = (i == resourceList.size() - 1) ? ids + entity.getResourceId() : ids + entity.getResourceId() + ",";
    }
    mInfoListModel.requestInfoList(ids, "", "", "", 1, BaseConfig.GDVIDEOCOLUMNWITH_LIST_COUNT, new InfoListConstract.RequestDataCallback() {
      @Override public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
        // Unlike queryInfoList, there is no empty-result check here. An empty response still
        // yields one header entry per sub-column, and showRefreshList is called on every success.
        List<InfoListEntity.InfoEntity> dataList = new ArrayList<>();
        // resourceList is the list captured from the enclosing call, so the headers follow the
        // same sub-column order that setColumnList received.
        for (ColumnEntity.ResourceEntity entity : resourceList) {
          String id = entity.getResourceId();
          InfoListEntity.InfoEntity entity1 = new InfoListEntity.InfoEntity();
          entity1.setResourceId(entity.getResourceId());
          entity1.setResName(entity.getResourceName());
          entity1.setTime(entity.getTime());
          entity1.setInfoType(entity.getShowtype());
          entity1.setImageurl(entity.getCateimgUrl());
          dataList.add(entity1);
          int redcount = 0;
          for (InfoListEntity.InfoEntity entity2 : list) {
            if (entity2.getResourceId().equals(id)) {
              // The caps are identical to those in queryInfoList, except that the "148" case here
              // adds items without calling k.C.
              switch (entity.getCommonType()){
                case "141"://竖值1
                  if(redcount<4){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "142"://竖值2
                  if(redcount<5){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "143"://竖值3
                  if(redcount<6){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "144"://竖值4
                  if(redcount<7){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "145"://竖值5
                  if(redcount<8){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "146"://竖值6
                  if(redcount<9){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "147"://竖值7
                  if(redcount<10){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "148"://竖值8
                  if(redcount<11){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "149"://竖值9
                  if(redcount<12){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "150"://竖值10
                  if(redcount<13){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "151"://竖值11
                  if(redcount<14){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "152"://竖值12
                  if(redcount<15){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;

                case "126"://横视频
                  if(redcount<1){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "121"://封面视频
                  if(redcount<3){
                    dataList.add(entity2);
                    redcount = redcount+1;
                  }
                  break;
                case "130"://竖轮播
                  if(redcount<1){
                    dataList.add(entity2);
                  }
                  break;
                default:
                  dataList.add(entity2);
              }
            }
          }
        }
        view.showRefreshList(dataList);
      }

      // Only a failure of this list request reaches here; it reports through the same
      // showRefreshError used for column and banner failures.
      @Override public void requestFailed(String errorMsg) {
        view.showRefreshError();

      }

      @Override public void requestDetailSuccess(InfoListEntity.InfoEntity infoEntity) {

      }

      @Override public void getNewsNum(String num) {

      }
    });
  }
}
