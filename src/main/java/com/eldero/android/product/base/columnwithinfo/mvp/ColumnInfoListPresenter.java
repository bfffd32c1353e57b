/*
 * Loads the columns for a resource code and turns them into a banner and a flat list of headers
 * and items for the view. Each of the two paths first hands the columns to the view. It then takes
 * the banner from the first column's banner id and fetches items for all column ids joined by
 * commas. queryLocal reads results back directly, while requestRefresh gets them through
 * callbacks. Both paths regroup the fetched items under a header entry per column, in column
 * order.
 */
package com.eldero.android.product.base.columnwithinfo.mvp;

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

public class ColumnInfoListPresenter extends BasePresenterImp<ColumnInfoListConstract.View> implements ColumnInfoListConstract.Presenter{

    private ColumnModel mColumnModel;
    private InfoListModel mInfoListModel;
    /**
     * Each presenter builds its own two models, and both paths use these same instances.
     */
    public ColumnInfoListPresenter() {
        mColumnModel = new ColumnModel();
        mInfoListModel = new InfoListModel();
    }

    @Override
    public void queryLocal(String rescode) {
        // If no columns are available, onDataNotAvailable does nothing, so the view keeps its old
        // content and gets no error.
        mColumnModel.queryCates(rescode, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(final List<ColumnEntity.ResourceEntity> list) {
                // The banner and item list are then derived, in order, from the same list object
                // the view just received.
                view.setColumnList(list);
                queryBannerList(list);
                queryInfoList(list);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void requestRefresh(String rescode) {
        // A refresh can call showRefreshError more than once: here for the column request, and
        // again from the banner and item requests below if they fail too.
        mColumnModel.requestCates(rescode, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                view.setColumnList(list);
                requestBannerInfo(list);
                requestInfoList(list);
            }

            @Override
            public void requestFailed(String errorcode) {
                view.showRefreshError();
            }
        });
    }

    /**
     * Joins every column id with commas and no trailing comma, so ids 3, 5 and 8 give "3,5,8". It
     * then reads the matching items in one call and regroups them per column.
     */
    private void queryInfoList(final List<ColumnEntity.ResourceEntity> list) {
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            ColumnEntity.ResourceEntity entity = list.get(i);
            if (i == list.size() - 1) {
                ids = ids + entity.getResourceId();
            } else {
                ids = ids + entity.getResourceId() + ",";
            }
        }
        List<InfoListEntity.InfoEntity> infos = mInfoListModel.queryInfoListbyids(ids);
        // When the read returns null or nothing, showLocalList is not called, so an empty result
        // leaves the list view as it was instead of showing bare headers.
        if (infos != null && infos.size() > 0) {
            List<InfoListEntity.InfoEntity> infoList = new ArrayList<>();
            // For each column a header entity is built from its id, name, time and show type,
            // followed by every item whose resource id equals that column's id. Example: columns A
            // and B with items a1, b1, a2 give A, a1, a2, B, b1. Items matching no column are
            // dropped.
            for (ColumnEntity.ResourceEntity resource : list) {
                String resid = resource.getResourceId();
                InfoListEntity.InfoEntity entity1 = new InfoListEntity.InfoEntity();
                entity1.setResourceId(resource.getResourceId());
                entity1.setResName(resource.getResourceName());
                entity1.setTime(resource.getTime());
                entity1.setInfoType(resource.getShowtype());
                infoList.add(entity1);
                for (InfoListEntity.InfoEntity info : infos) {
                    if (info.getResourceId().equals(resid)) {
                        infoList.add(info);
                    }

                }
            }
            view.showLocalList(infoList);
        }
    }
    /**
     * Builds the same comma-joined ids as queryInfoList, then requests them with the fixed
     * arguments 1 and COLUMNWITH_LIST_COUNT.
     */
    private void requestInfoList(final List<ColumnEntity.ResourceEntity> list) {
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            ColumnEntity.ResourceEntity entity = list.get(i);
            if (i == list.size() - 1) {
                ids = ids + entity.getResourceId();
            } else {
                ids = ids + entity.getResourceId() + ",";
            }
        }

        mInfoListModel.requestInfoList(ids, "", "", "",
                1, BaseConfig.COLUMNWITH_LIST_COUNT, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> infos) {
                // Unlike the local path, the list is built and shown even when infos is empty, so
                // the view then gets headers only.
                List<InfoListEntity.InfoEntity> infoList = new ArrayList<>();
                for (ColumnEntity.ResourceEntity resource : list) {
                    String resid = resource.getResourceId();
                    InfoListEntity.InfoEntity entity1 = new InfoListEntity.InfoEntity();
                    entity1.setResourceId(resource.getResourceId());
                    entity1.setResName(resource.getResourceName());
                    entity1.setTime(resource.getTime());
                    entity1.setInfoType(resource.getShowtype());
                    infoList.add(entity1);
                    for (InfoListEntity.InfoEntity info : infos) {
                        if (info.getResourceId().equals(resid)) {
                            infoList.add(info);
                        }

                    }
                }
                view.showRefreshList(infoList);
            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity infoEntity) {

            }

            @Override
            public void requestFailed(String errorcode) {
                view.showRefreshError();
            }

            @Override
            public void getNewsNum(String num) {
            }
        });
    }

    /**
     * Only the first column's banner id decides the banner. With an empty column list, neither
     * showLocalBanner nor hideBannerView is called.
     */
    private void queryBannerList(List<ColumnEntity.ResourceEntity> list) {
        if (list.size() > 0) {
            String bannerid = list.get(0).getBannerid();
            // When s.d(bannerid) is true, the banner is hidden and nothing is read.
            if(s.d(bannerid)){
                view.hideBannerView();
            }else {
                // The result goes to the view without a null or empty check.
                List<InfoListEntity.InfoEntity> localInfos = mInfoListModel.queryInfoList(bannerid, BaseConfig.BANNER_LIST_COUNT);
                view.showLocalBanner(localInfos);
            }
        }
    }

    //栏目请求成功后，图片新闻
    private void requestBannerInfo(List<ColumnEntity.ResourceEntity> list) {
        // Follows the same rules as queryBannerList: the first column only, nothing done for an
        // empty list, and a hide when s.d(bannerid) is true.
        if (list.size() > 0) {
            String bannerid = list.get(0).getBannerid();
            if(s.d(bannerid)){
                view.hideBannerView();
            }else {
                mInfoListModel.requestInfoList(bannerid, "", "", "",
                        1, BaseConfig.BANNER_LIST_COUNT, new InfoListConstract.RequestDataCallback() {
                            @Override
                            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                                view.showBannerList(list);
                            }

                            @Override
                            public void requestDetailSuccess(InfoListEntity.InfoEntity infoEntity) {

                            }

                            @Override
                            public void requestFailed(String errorcode) {
                                // A failed banner request shows the same error as a failed column
                                // request, so the view cannot tell them apart.
                                view.showRefreshError();
                            }

                            @Override
                            public void getNewsNum(String num) {
                            }
                        });
            }
        }

    }

}
