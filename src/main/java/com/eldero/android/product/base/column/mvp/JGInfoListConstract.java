/*
 * Declares the MVP contract for a column info page: the presenter loads cached or refreshed data
 * for a category id, and the view receives the column list, banner items and info rows.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;

import java.util.List;
import java.util.Map;

public class JGInfoListConstract {

    public interface View extends BaseView {
        /**
         * The list holds the flattened rows and the map holds the remaining items per resource id,
         * as JGInfoListPresenter builds them.
         */
        void showLocalList(List<InfoEntity> list, Map<String, List<InfoEntity>> map);
        void showRefreshList(List<InfoEntity> list, Map<String, List<InfoEntity>> map);
        void setColumnList(List<ResourceEntity> list);
        void showBannerList(List<InfoEntity> list);
        void showLocalBanner(List<InfoEntity> list);
        void hideBannerView();
        void showRefreshError();
    }


    public interface Presenter extends BasePresenter<View> {
        void queryLocal(String cateId);
        void requestRefresh(String cateId);
    }


}
