package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

/**
 * 收藏的V层与P层约定
 */
public class FavoriteConstract {

    public interface View extends BaseView {

        void showList(List<InfoListEntity.InfoEntity> infoList);

        void showEmptyView();
    }

    public interface Presenter extends BasePresenter<View> {

        void cancleCollection(String infoId);

        void collectInfo(InfoListEntity.InfoEntity entity);

        //收藏列表查询
        void queryList();
    }

    /**
     * 本地查询结果
     */
    public interface GetDataCallback {

        void onDataLoaded(List<InfoListEntity.InfoEntity> dataList);

        void onDataNotAvailable();
    }
}
