/*
 * Fetches info-list data from InfoListModel and pushes it to the attached view. queryInfoList
 * reads synchronously from the model, while requestMore and requestRefresh pass a callback whose
 * success and failure methods pick the view method; in every path a null view means the result is
 * dropped. The requestTop flag routes the same data either to the banner or to the normal list.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class InfoListPresenter extends BasePresenterImp<InfoListConstract.View> implements InfoListConstract.Presenter {
    private InfoListModel mInfoListModel = new InfoListModel();
    @Override
    public void queryInfoList(String columnId, int pageIndex, boolean requestTop) {
        // Nothing is shown when the model returns null or an empty list, so the view keeps its
        // current content.
        List<InfoListEntity.InfoEntity> infoList = mInfoListModel.queryInfoList(columnId, pageIndex);
        if (infoList != null && infoList.size() > 0 && view != null) {
            if (requestTop){
                view.showBannerList(infoList);
            } else {
                view.showLocalList(infoList);
            }
        }
    }

    @Override
    public void requestMore(String columnId, String resourceId, String resName, String citycode, int pageIndex, int pageSize) {
        // Only requestSuccessed and requestFailed act here; the detail and count callbacks are
        // left empty.
        mInfoListModel.requestInfoList(columnId, resourceId, resName,citycode, 2, pageSize, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> infoList) {
                if (view != null) {
                    view.showMoreInfoList(infoList);
                }
            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity detailEntity) {

            }
            @Override
            public void getNewsNum(String message) {

            }

            @Override
            public void requestFailed(String message) {
                if (view != null) {
                    view.showMoreError();
                }
            }
        });
    }

    @Override
    public void requestRefresh(String columnId, int pageSize, boolean requestTop) {
        // Refresh sends an empty resource id, name and city code, so only the column id selects
        // the data.
        mInfoListModel.requestInfoList(columnId, "", "","", 1, pageSize, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> infoList) {
                if (view != null) {
                    if (requestTop) {
                        view.showBannerList(infoList);
                    } else {
                        view.showRefreshList(infoList);
                    }
                }
            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity detailEntity) {

            }
            @Override
            public void getNewsNum(String message) {
                if (view != null) {
                    // The count from the model is wrapped into the top message text.
                    view.showTopMessage("有"+message+"条数据更新");
                }
            }
            @Override
            public void requestFailed(String message) {
                if (view != null) {
                    view.showRefreshError();
                }
            }
        });
    }

}
