/*
 * Loads the columns for a resource code and builds a banner plus two lists for the view: headers
 * with capped items, and the items of columns of common type "120". Banner items always come from
 * resource id "7", whatever the columns hold. Before joining ids, the column list is edited in
 * place: id "27" becomes "42", and the column named "数据" is removed and stored in the static
 * BaseConfig.entity. The caller's list therefore changes and global state is set. The local and
 * refresh paths repeat this logic; the refresh path alone tags the "42" header and caps type "21".
 */
package com.eldero.android.product.base.columnwithinfo.mvp;

import com.fenghj.android.utilslibrary.k;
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

public class GDColumnInfoListPresenter extends BasePresenterImp<ColumnInfoListConstract.View> implements ColumnInfoListConstract.Presenter {

    private ColumnModel mColumnModel;
    private InfoListModel mInfoListModel;

    /**
     * The same two model instances serve the local and the refresh path.
     */
    public GDColumnInfoListPresenter() {
        mColumnModel = new ColumnModel();
        mInfoListModel = new InfoListModel();
    }

    @Override
    public void queryLocal(String rescode) {
        mColumnModel.queryCates(rescode, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                // The view receives this list before queryInfoList edits it in place. It is the
                // same object, so it loses the "数据" column and has id "27" rewritten.
                view.setColumnList(list);
                queryBannerList(list);
                queryInfoList(list);
            }

            // If no columns are available, the view gets no update and no error.
            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    /**
     * Ignores the column list. Banner items are always read from resource id "7", capped by
     * GD_BANNER_LIST_COUNT, and passed on without a null check.
     */
    private void queryBannerList(List<ColumnEntity.ResourceEntity> list) {

        List<InfoListEntity.InfoEntity> localInfos = mInfoListModel.queryInfoList("7", BaseConfig.GD_BANNER_LIST_COUNT);
        view.showLocalBanner(localInfos);
    }

    /**
     * Joins the column ids with commas while editing the list. The rewrite to "42" runs before the
     * name check, so it applies even to the column that is then removed.
     */
    private void queryInfoList(final List<ColumnEntity.ResourceEntity> list) {
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            ColumnEntity.ResourceEntity entity = list.get(i);
            if ("27".equals(entity.getResourceId())) {
                entity.setResourceId("42");
            }
            if ("数据".equals(entity.getResourceName())) {
                // The removed column stays reachable only through this static field, which each
                // load overwrites.
                BaseConfig.entity = entity;
                list.remove(i);
                // Removal shifts the next column into index i, so i steps back to visit it;
                // otherwise one column would be skipped.
                i--;
            } else {
                // The last-index test uses the shrinking size. When "数据" is the final column, the
                // id before it was already written with a trailing comma.
                if (i == list.size() - 1) {
                    ids = ids + entity.getResourceId();
                } else {
                    ids = ids + entity.getResourceId() + ",";
                }
            }

        }
        // Trims that comma. Example: columns with ids 1, 2, 3, where the third is named "数据". Id 1
        // gives "1,". Id 2 (index 1 of size 3) gives "1,2,". The third column is removed, and the
        // trim leaves "1,2".
        int lastComma = ids.lastIndexOf(",");
        if (ids.endsWith(",")) {
            ids = ids.substring(0, lastComma);
        }
        // Reads the matching items for the joined ids, limited by GDCOLUMNWITH_LIST_COUNT.
        List<InfoListEntity.InfoEntity> infos = mInfoListModel.queryInfoListbyids(ids, BaseConfig.GDCOLUMNWITH_LIST_COUNT);
        //双列表处理
        if (infos != null && infos.size() > 0) {
            // infoList holds headers and capped items in column order. zcInfoList gathers, with no
            // cap, every item of columns whose common type is "120".
            List<InfoListEntity.InfoEntity> infoList = new ArrayList<>();
            List<InfoListEntity.InfoEntity> zcInfoList = new ArrayList<>();
            for (ColumnEntity.ResourceEntity resource : list) {
                String resid = resource.getResourceId();
                InfoListEntity.InfoEntity entity1 = new InfoListEntity.InfoEntity();
                entity1.setResourceId(resource.getResourceId());
                entity1.setResName(resource.getResourceName());
                entity1.setTime(resource.getTime());
                entity1.setInfoType(resource.getShowtype());
                // Unlike ColumnInfoListPresenter, the header here also carries the column's image
                // url.
                entity1.setImageurl(resource.getCateimgUrl());
                infoList.add(entity1);
                // For a "120" column, a placeholder entity with list type "999" follows the header
                // in the main list, while its items go to zcInfoList.
                if ("120".equals(resource.getCommonType())) {
                    InfoListEntity.InfoEntity entity2 = new InfoListEntity.InfoEntity();
                    entity2.setListType("999");
                    infoList.add(entity2);
                }
                // i counts only the items added for the current column and restarts at zero for
                // each one. An item is added only while i is below its type's cap, so the cap is
                // the most items kept. Example: a "141" column with six matching items keeps the
                // first four in the returned order and drops two.
                int i=0;
                for (InfoListEntity.InfoEntity info : infos) {
                    if (info.getResourceId().equals(resid)) {
                        // Caps by type: "126" 1, "790" 2, "121" 3, "141" and "122" 4, "142" 5,
                        // "143" 6, "144" 7, "145" 8, "146" 9, "147" 10, "148" 11, "149" 12, "150"
                        // 13, "151" 14, "152" 15.
                        switch (resource.getCommonType()) {
                            case "142":
                                if(i<5){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "141":
                                if(i<4){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "143":
                                if(i<6){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "149":
                                if(i<12){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "120":
                                zcInfoList.add(info);
                                break;
                            case "121":
                                if(i<3){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "122":
                                if(i<4){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "126":
                                if(i<1){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "144":
                                if(i<7){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "130":
                                if(i<1){
                                    infoList.add(info);
                                }
                                break;
                            case "145":
                                if(i<8){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "146":
                                if(i<9){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "147":
                                if(i<10){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "148":
                                if(i<11){
                                    k.C("x_log","=="+info.getId());
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "150":
                                if(i<13){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "151":
                                if(i<14){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "152":
                                if(i<15){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            case "790":
                                if(i<2){
                                    infoList.add(info);
                                    i=i+1;
                                }
                                break;
                            // A type with no case of its own keeps every matching item, uncapped.
                            default:
                                infoList.add(info);
                                break;
                        }
                    }

                }

            }
            // Reached only when some items were read; otherwise the view gets no list update on
            // this path.
            view.showLocalList(infoList, zcInfoList);
        }
    }

    @Override
    public void requestRefresh(String rescode) {
        mColumnModel.requestCates(rescode, new ColumnContract.RequestDataCallback() {

            @Override
            public void requestFailed(String errorcode) {
                // This handles only failure of the column request; the banner and item requests
                // report their own failures too.
                view.showRefreshError();
            }

            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                // Follows the same order as the local path, so the view again gets the list before
                // requestInfoList edits it.
                view.setColumnList(list);
                requestBannerInfo(list);
                requestInfoList(list);
            }
        });
    }

    /**
     * Ignores the columns like queryBannerList and requests resource "7" with fixed arguments. A
     * failure shows the generic refresh error.
     */
    private void requestBannerInfo(List<ColumnEntity.ResourceEntity> list) {
        mInfoListModel.requestInfoList("7", "", "", "",
                1, BaseConfig.GD_BANNER_LIST_COUNT, new InfoListConstract.RequestDataCallback() {
                    @Override
                    public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                        view.showBannerList(list);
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
     * Edits and joins the columns exactly as queryInfoList does before the request is sent. The
     * callback below then walks the edited list, without the "数据" column and with "42" in place of
     * "27".
     */
    private void requestInfoList(final List<ColumnEntity.ResourceEntity> list) {
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            ColumnEntity.ResourceEntity entity = list.get(i);
            if ("27".equals(entity.getResourceId())) {
                entity.setResourceId("42");
            }
            if ("数据".equals(entity.getResourceName())) {
                BaseConfig.entity = entity;
                list.remove(i);
                i--;
            } else {
                if (i == list.size() - 1) {
                    ids = ids + entity.getResourceId();
                } else {
                    ids = ids + entity.getResourceId() + ",";
                }
            }

        }
        int lastComma = ids.lastIndexOf(",");
        if (ids.endsWith(",")) {
            ids = ids.substring(0, lastComma);
        }
        // Requested with the fixed arguments 1 and GDCOLUMNWITH_LIST_COUNT.
        mInfoListModel.requestInfoList(ids, "", "", "",
                1, BaseConfig.GDCOLUMNWITH_LIST_COUNT, new InfoListConstract.RequestDataCallback() {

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

                    @Override
                    public void requestSuccessed(List<InfoListEntity.InfoEntity> infos) {

                        // Unlike the local path, both lists are built and shown even when infos is
                        // empty. The view then gets only headers and "999" placeholders.
                        List<InfoListEntity.InfoEntity> infoList = new ArrayList<>();
                        List<InfoListEntity.InfoEntity> zcInfoList = new ArrayList<>();
                        for (ColumnEntity.ResourceEntity resource : list) {
                            String resid = resource.getResourceId();
                            InfoListEntity.InfoEntity entity1 = new InfoListEntity.InfoEntity();
                            // The header of the column with id "42", including one rewritten from
                            // "27" above, gets list type "21". Other headers keep the default.
                            if ("42".equals(resid)) {
                                entity1.setListType("21");
                            }
                            entity1.setResourceId(resource.getResourceId());
                            entity1.setResName(resource.getResourceName());
                            entity1.setTime(resource.getTime());
                            entity1.setImageurl(resource.getCateimgUrl());
                            entity1.setInfoType(resource.getShowtype());
                            infoList.add(entity1);
                            if ("120".equals(resource.getCommonType())) {
                                InfoListEntity.InfoEntity entity2 = new InfoListEntity.InfoEntity();
                                entity2.setListType("999");
                                infoList.add(entity2);
                            }
                            int i=0;
                            for (InfoListEntity.InfoEntity info : infos) {
                                if (info.getResourceId().equals(resid)) {
                                    // Uses the same caps as the local path, plus "21" capped at
                                    // one. The local path has no "21" case, so there such items
                                    // fall to default and are all kept.
                                    switch (resource.getCommonType()) {
                                        case "142":
                                            if(i<5){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "141":
                                            if(i<4){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "143":
                                            if(i<6){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "149":
                                            if(i<12){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "120":
                                            zcInfoList.add(info);
                                            break;
                                        case "121":
                                            if(i<3){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "122":
                                            if(i<4){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "126":
                                            if(i<1){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "130":
                                            if(i<1){
                                                infoList.add(info);
                                            }
                                            break;
                                        case "144":
                                            if(i<7){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "145":
                                            if(i<8){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "146":
                                            if(i<9){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "147":
                                            if(i<10){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "148":
                                            if(i<11){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "150":
                                            if(i<13){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "151":
                                            if(i<14){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "152":
                                            if(i<15){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "790":
                                            if(i<2){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        case "21":
                                            if(i<1){
                                                infoList.add(info);
                                                i=i+1;
                                            }
                                            break;
                                        default:
                                            infoList.add(info);
                                            break;
                                    }
                                }

                            }
                        }
                        // Both lists go to the two-list overload of showRefreshList; this
                        // presenter never calls the single-list one.
                        view.showRefreshList(infoList, zcInfoList);
                    }
                });
    }

}
