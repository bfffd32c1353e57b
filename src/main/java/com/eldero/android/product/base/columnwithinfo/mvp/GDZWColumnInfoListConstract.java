/*
 * Pairs the view callbacks, which receive the column list and the flattened item lists from a
 * local read or a refresh, with the presenter calls that produce them.
 */
package com.eldero.android.product.base.columnwithinfo.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class GDZWColumnInfoListConstract {
  public interface View extends BaseView{
    void setColumnList(List<ColumnEntity.ResourceEntity> list);

    void showLocalList(List<InfoListEntity.InfoEntity> list);

    void showRefreshList(List<InfoListEntity.InfoEntity> list);
  }

  public interface Presenter extends BasePresenter<View>{
    void queryLocal(String id);

    void requestRefresh(String id);

    void showColumnList(List<ColumnEntity.ResourceEntity> list);
  }
}
