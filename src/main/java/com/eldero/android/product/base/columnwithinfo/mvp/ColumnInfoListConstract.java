/*
 * Defines what the presenter and view of a column-with-items screen say to each other. The
 * presenter loads by resource code, either through queryLocal or through requestRefresh. The view
 * receives the columns, the banner items, the item lists, a banner hide or a refresh error.
 */
package com.eldero.android.product.base.columnwithinfo.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class ColumnInfoListConstract {

    public interface Presenter extends BasePresenter<View> {

        void queryLocal(String rescode);

        void requestRefresh(String rescode);
    }

    public interface View extends BaseView {
        void setColumnList(List<ColumnEntity.ResourceEntity> list);

        void showRefreshList(List<InfoListEntity.InfoEntity> list);

        void showLocalList(List<InfoListEntity.InfoEntity> list);

        void showBannerList(List<InfoListEntity.InfoEntity> info);

        void showLocalBanner(List<InfoListEntity.InfoEntity> info);

        void hideBannerView();

        void showRefreshError();

        /**
         * The two-list overloads carry a second list kept apart from the main one.
         * GDColumnInfoListPresenter fills it with the items of columns whose common type is "120".
         */
        void showRefreshList(List<InfoListEntity.InfoEntity> wzList, List<InfoListEntity.InfoEntity> zcList);

        void showLocalList(List<InfoListEntity.InfoEntity> wzList, List<InfoListEntity.InfoEntity> zcList);
    }
}
