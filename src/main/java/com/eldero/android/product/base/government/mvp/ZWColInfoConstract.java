/*
 * Declares the contract between a presenter that loads a channel's info locally or refreshes it,
 * and a view that receives the column list, local or refreshed info rows, or a refresh failure.
 */
package com.eldero.android.product.base.government.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class ZWColInfoConstract {
    public interface Presenter extends BasePresenter<View> {
        void queryLocal(String channelId);

        void requestRefresh(String channelId);
    }

    public interface View extends BaseView {
        void setColumnList(List<ColumnEntity.ResourceEntity> list);

        void showLocalList(List<InfoListEntity.InfoEntity> infoList);

        void showRefreshList(List<InfoListEntity.InfoEntity> infoList);

        void showRefreshError();
    }

}
