/*
 * Drives a column page in two passes of the same shape. queryLocal reads cached columns for a
 * category id, sets the column navigation, then loads the banner for the first column and the info
 * items for all columns from local storage; requestRefresh does the same through network requests.
 * Both info paths flatten the columns into one list of header rows and inline items for common
 * types 126 and 127. They also build a map from resource id to the remaining items and hand both
 * to the view.
 */
package com.eldero.android.product.base.column.mvp;

import com.fenghj.android.utilslibrary.s;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JGInfoListPresenter extends BasePresenterImp<JGInfoListConstract.View> implements JGInfoListConstract.Presenter {
    /**
     * Both models are created once per presenter and shared by the cached and network paths.
     */
    private ColumnModel mColumnModel = new ColumnModel();
    private InfoListModel mInfoListModel = new InfoListModel();

    @Override
    public void queryLocal(String cateId) {
        // 进入时第一步根据栏目id获取栏目数据
        mColumnModel.queryCates(cateId, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ResourceEntity> ret) {
                //第二步展示栏目导航
                view.setColumnList(ret);
                //第三步查询本地banner列表
                queryBannerList(ret);
                //第四步查询本地咨询列表
                queryInfoList(ret);
            }

            // With no cached columns the view is not called at all, so the page keeps whatever it
            // already shows.
            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void requestRefresh(String cateId) {
        // 进入时第一步根据栏目id获取栏目数据
        mColumnModel.requestCates(cateId, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ResourceEntity> ret) {
                //第二步展示栏目导航
                view.setColumnList(ret);
                //第三步查询网络banner列表
                requestBannerInfo(ret);
                //第四步查询网络咨询列表
                requestInfoList(ret);
            }

            @Override
            public void requestFailed(String alert) {
                //第一步失败，提示请点击刷新数据
                view.showRefreshError();
            }
        });
    }

    /**
     * Builds a comma-joined id string, loads every cached item for those ids in one query, then
     * regroups them per column in the column list's order; nothing reaches the view when the query
     * returns null or no items.
     */
    private void queryInfoList(List<ResourceEntity> list) {
        StringBuilder resourceids = new StringBuilder();
        // Joins ids without a trailing comma: ids 11, 12 and 13 give "11,12,13", and an empty
        // column list gives an empty string.
        for(int i = 0 ; i < list.size() ; i++){
            ResourceEntity resourceEntity = list.get(i);
            if(i == list.size()-1){
                resourceids.append(resourceEntity.getResourceId());
            }else{
                resourceids.append(resourceEntity.getResourceId()+",");
            }
        }
        List<InfoEntity> allInfoList = mInfoListModel.queryInfoListbyids(resourceids.toString());

        if (allInfoList != null && allInfoList.size() > 0) {
            List<InfoEntity> l = new ArrayList<>();
            Map<String,List<InfoEntity>> map = new HashMap<>();
            // Each column contributes a header row with info type 1000 first, followed by its
            // inline items; the counter i restarts at zero for every column.
            for (ResourceEntity resourceEntity : list) {
                String cateid =  resourceEntity.getResourceId();
                InfoEntity infoEntity = new InfoEntity();
                infoEntity.setResourceId(resourceEntity.getResourceId());
                infoEntity.setResName(resourceEntity.getResourceName());
                infoEntity.setTime(resourceEntity.getTime());
                infoEntity.setInfoType("1000");
                infoEntity.setImageurl(resourceEntity.getCateimgUrl());
                l.add(infoEntity);

                List<InfoEntity> subList = new ArrayList<>();
                int i = 0 ;
                // For example, a 127 column with ten matching items adds the first eight to the
                // list with list type 151 and skips the other two. A 126 column adds only the
                // first. Any other type adds nothing inline and puts every match in its sub-list.
                // The list type is set on the queried objects themselves.
                for (InfoEntity infoEntity1 : allInfoList) {
                    if(infoEntity1.getResourceId().equals(cateid)) {
                        switch (resourceEntity.getCommonType()) {
                            case "126":
                                if (i < 1) {
                                    infoEntity1.setListType("150");
                                    l.add(infoEntity1);
                                    i++;
                                }
                                break;
                            case "127":
                                if (i < 8) {
                                    infoEntity1.setListType("151");
                                    l.add(infoEntity1);
                                    i++;
                                }
                                break;
                            default:
                                subList.add(infoEntity1);
                                break;
                        }
                    }
                }
                // Every column gets a map entry, empty for 126 and 127; a duplicate resource id
                // overwrites the earlier entry and matches the same items again.
                map.put(cateid,subList);
            }
            view.showLocalList(l,map);
        }
    }

    /**
     * Only the first column's banner id is used. An empty or null column list leaves the banner
     * untouched. When s.d returns true for that id, the banner view is hidden and nothing is
     * queried.
     */
    private void queryBannerList(List<ResourceEntity> list) {
        if (list != null && list.size() > 0) {
            String bannerid = list.get(0).getBannerid();
            if (s.d(bannerid)) {
                view.hideBannerView();
            } else {
                //查询本地banner
                List<InfoEntity> localBannerList = mInfoListModel.queryInfoList(bannerid, BaseConfig.BANNER_LIST_COUNT);
                view.showLocalBanner(localBannerList);
            }
        }
    }

    /**
     * Network counterpart of queryInfoList: the same comma-joined ids go into a single request,
     * and on success the response is regrouped per column as in the cached path.
     */
    private void requestInfoList(List<ResourceEntity> resourceList) {
        StringBuilder resourceids = new StringBuilder();
        for(int i = 0 ; i < resourceList.size() ; i++){
            ResourceEntity resourceEntity = resourceList.get(i);
            if(i == resourceList.size()-1){
                resourceids.append(resourceEntity.getResourceId());
            }else{
                resourceids.append(resourceEntity.getResourceId()+",");
            }
        }

        // This passes 100 where the banner request passes BaseConfig.BANNER_LIST_COUNT, and all
        // columns share this one response.
        mInfoListModel.requestInfoList(resourceids.toString(), "", "", "", 1, 100, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoEntity> list) {
                List<InfoEntity> l = new ArrayList<>();
                Map<String,List<InfoEntity>> map = new HashMap<>();
                for (ResourceEntity resourceEntity : resourceList) {
                    String cateid =  resourceEntity.getResourceId();
                    InfoEntity infoEntity = new InfoEntity();
                    infoEntity.setResourceId(resourceEntity.getResourceId());
                    infoEntity.setResName(resourceEntity.getResourceName());
                    infoEntity.setTime(resourceEntity.getTime());
                    infoEntity.setInfoType("1000");
                    infoEntity.setImageurl(resourceEntity.getCateimgUrl());

                    // Unlike the cached path, headers here get a list type: 166 for common type
                    // 166 and 152 for any other type except 126 and 127, whose headers keep none.
                    if(!"126".equals(resourceEntity.getCommonType()) && !"127".equals(resourceEntity.getCommonType())){
                        if(resourceEntity.getCommonType().equals("166")){
                            infoEntity.setListType("166");
                        }else {
                            infoEntity.setListType("152");
                        }
                    }
                    l.add(infoEntity);


                    List<InfoEntity> subList = new ArrayList<>();
                    int i = 0 ;
                    for (InfoEntity infoEntity1 : list) {
                        if(infoEntity1.getResourceId().equals(cateid)) {
                            switch (resourceEntity.getCommonType()) {
                                // As in the cached path, common type 126 shows one item inline
                                // and 127 up to eight.
                                case "126":
                                    if (i < 1) {
                                        infoEntity1.setListType("150");
                                        l.add(infoEntity1);
                                        i++;
                                    }
                                    break;
                                case "127":
                                    if (i < 8) {
                                        infoEntity1.setListType("151");
                                        l.add(infoEntity1);
                                        i++;
                                    }
                                    break;
                                default:
                                    subList.add(infoEntity1);
                                    break;
                            }
                        }
                    }
                    map.put(cateid,subList);
                }
                view.showRefreshList(l,map);


            }

            @Override
            public void requestDetailSuccess(InfoEntity infoEntity) {

            }

            // The info request reports failure on its own, apart from the banner request, so one
            // refresh can call showRefreshError twice.
            @Override
            public void requestFailed(String alert) {
                //提示请点击刷新数据
                view.showRefreshError();
            }

            @Override
            public void getNewsNum(String num) {

            }
        });

    }

    /**
     * Network counterpart of queryBannerList: it uses the same first-column banner id and the same
     * s.d branch, and requests with BaseConfig.BANNER_LIST_COUNT before passing the result to
     * showBannerList.
     */
    private void requestBannerInfo(List<ResourceEntity> list) {
        if (list != null && list.size() > 0) {
            String bannerid = list.get(0).getBannerid();
            if (s.d(bannerid)) {
                view.hideBannerView();
            } else {
                mInfoListModel.requestInfoList(bannerid, "", "", "", 1, BaseConfig.BANNER_LIST_COUNT, new InfoListConstract.RequestDataCallback() {
                    @Override
                    public void requestSuccessed(List<InfoEntity> list) {
                        view.showBannerList(list);
                    }

                    @Override
                    public void requestDetailSuccess(InfoEntity infoEntity) {

                    }

                    @Override
                    public void requestFailed(String alert) {
                        //提示请点击刷新数据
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
