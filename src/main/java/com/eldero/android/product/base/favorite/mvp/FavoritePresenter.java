/*
 * Forwards collect and cancel calls straight to FavoriteModel and turns its list query into a view
 * update: rows go to showList, and an empty result goes to showEmptyView.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class FavoritePresenter extends BasePresenterImp<FavoriteConstract.View> implements FavoriteConstract.Presenter {


    private FavoriteModel mFavoriteModel;

    public FavoritePresenter() {
        mFavoriteModel = new FavoriteModel();
    }


    @Override
    public void cancleCollection(String infoId) {
        mFavoriteModel.deleteCollection(infoId);
    }

    @Override
    public void collectInfo(InfoListEntity.InfoEntity entity) {
        mFavoriteModel.insertCollection(entity);
    }

    @Override
    public void queryList() {
        // The model calls back before getInfoList returns, so view must already be attached when
        // queryList runs.
        mFavoriteModel.getInfoList(new FavoriteConstract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<InfoListEntity.InfoEntity> dataList) {
                view.showList(dataList);
            }

            @Override
            public void onDataNotAvailable() {
                view.showEmptyView();
            }
        });
    }
}
