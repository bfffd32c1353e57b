/*
 * Supplies info items for a resource from a local xUtils database of cached InfoEntity rows and
 * from HTTP GET requests made through xUtils. The query methods run synchronously and return
 * lists. The request methods return at once and report later through
 * InfoListConstract.RequestDataCallback. requestInfoList also keeps two values per resource via
 * p.e(): the flag sent with the next request and the last known infonum, used to report how many
 * new items arrived. When called with downpullrecycle 1, it replaces the cached rows that the
 * query methods read.
 */
package com.eldero.android.product.base.infolist.mvp;

import android.util.Log;

import com.fenghj.android.utilslibrary.p;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InfoListModel {
    /**
     * A single DbManager per instance, taken from MyApplication.daoConfig.
     */
    private DbManager mDbManager;

    public InfoListModel() {
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    //查询资源列表的数据
    public List<InfoEntity> queryInfoList(String resourceId, int count) {
        List<InfoEntity> infoEntityList = null;
        try {
            // Returns up to count rows of the resource with mark "c", ordered by topid descending
            // and then orderid ascending. If a DbException is caught, the stack trace is printed
            // and null is returned.
            infoEntityList = mDbManager.selector(InfoEntity.class)
                    .where("resourceid", "=", resourceId)
                    .and("mark", "=", "c")
                    .orderBy("topid", true).orderBy("orderid", false)
                    .limit(count)
                    .findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return infoEntityList;
    }
    public List<InfoEntity> queryInfoListbyids(String resourceids) {
        // Takes comma-separated ids and queries each one separately, appending results in id
        // order; for example, "12,15" gives up to COLUMNWITH_LIST_COUNT rows of 12 followed by
        // those of 15. An id whose query fails is skipped, and the result is never null.
        String[] resource = resourceids.split(",");
        List<InfoEntity> infoEntityList = new ArrayList<>();
        for (int i=0;i < resource.length;i++){
            String s = resource[i];
            try {
                List<InfoEntity> list = mDbManager.selector(InfoEntity.class)
                        .where("resourceid", "=", s)
                        .and("mark", "=", "c")
                        .orderBy("topid", true).orderBy("orderid", false)
                        .limit(BaseConfig.COLUMNWITH_LIST_COUNT)
                        .findAll();
                if (list != null && list.size()> 0){
                    infoEntityList.addAll(list);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return infoEntityList;
    }
    //查询资源列表的数据
    public List<InfoEntity> queryInfoListbyids(String resourceids, int count) {
        // Same as the one-argument form, but takes the per-id limit from the caller.
        String[] resource = resourceids.split(",");
        List<InfoEntity> infoEntityList = new ArrayList<>();
        for (int i=0;i < resource.length;i++){
            String s = resource[i];
            try {
                List<InfoEntity> list = mDbManager.selector(InfoEntity.class)
                        .where("resourceid", "=", s)
                        .and("mark", "=", "c")
                        .orderBy("topid", true).orderBy("orderid", false)
                        .limit(count)
                        .findAll();
                if (list != null && list.size()> 0){
                    infoEntityList.addAll(list);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return infoEntityList;
    }
    //请求咨询详情
    public void requestInfoDetail(String regionCode,String infoid, final InfoListConstract.RequestDataCallback callback) {
        String urlInfoDetail = BaseRequestUrl.getInstance().getInfoDetailUrl(infoid,regionCode);
        RequestParams params = new RequestParams(urlInfoDetail);
        //使用xUtils的get方法请求数据
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                InfoEntity infoEntity = new InfoListParserJson().parserInfodetail(result);
                callback.requestDetailSuccess(infoEntity);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed("服务器异常，请求失败！");

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    //请求资源列表
    public void requestInfoList(final String resourceId, String topId, String orderId, String time,int downpullrecycle,int count,final InfoListConstract.RequestDataCallback callback) {
        // The flag saved by the previous successful response for this resource, or "-1" if none
        // has been saved yet.
        String flag = p.e().d("infolist_" + resourceId,"-1");
        //根据需要查阅的资源id，拼接需要获取的infoList地址
        String urlInfo = BaseRequestUrl.getInstance().getUrlInfo(resourceId, topId, orderId, time,flag, downpullrecycle, count);
        Log.i("infolist","url=="+urlInfo);
        RequestParams params = new RequestParams(urlInfo);
        //使用xUtils的get方法请求数据
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final List<InfoListEntity> infoListEntityList = new InfoListParserJson().parserInfo(result);
                // If the parse result is null or empty, no callback is made at all.
                if (infoListEntityList != null && infoListEntityList.size() > 0){
                    p.e().g("infolist_" + resourceId,infoListEntityList.get(0).getFlag());
                    // The new-item count is worked out only when the response holds exactly one
                    // group.
                    if (infoListEntityList.size()==1){
                        InfoListEntity infoListEntity = infoListEntityList.get(0);
                        //获取本地标识当前栏目信息列表的最新条数值
                        int infoNumSp = p.e().b("infolist_num_"+resourceId,0);
                        String infonumStr = infoListEntity.getInfonum();
                        if (infonumStr != null && !"".equals(infonumStr)){
                            int infonum = Integer.parseInt(infonumStr);
                            //把最新条数标识值本地sp
                            p.e().g("infolist_num_"+resourceId,infonum);
                            // Example: with 20 stored, a new infonum of 25 reports "5" and 35
                            // reports "10+", while 20 or less reports nothing. A stored 0 (no
                            // earlier value) also reports nothing, though the new value is still
                            // saved for next time.
                            if (infoNumSp != 0 && infonum - infoNumSp > 0 && infonum - infoNumSp <= 10){
                                int num = infonum - infoNumSp;
                                callback.getNewsNum(num + "");
                            }else if (infoNumSp !=0 && infonum - infoNumSp > 10){
                                callback.getNewsNum("10+");
                            }
                        }
                    }
                    List<InfoEntity> infoEntityListResult = new ArrayList<>();
                    //处理请求到的栏目列表数据
                    for (InfoListEntity infoListEntity : infoListEntityList) {
                        //将infolist实体中的infoentity数据分离出来
                        List<InfoEntity> infoEntityList = infoListEntity.getInfo();
                        // Only mode 1 replaces the cache: rows of the group's resource with mark
                        // "c" are deleted, then the new items are saved. A DbException is only
                        // printed, and the items still reach the callback. The fragment's
                        // load-more asks the presenter with 2.
                        if (infoEntityList.size() > 0 && downpullrecycle == 1){
                            try {
                                mDbManager.delete(InfoEntity.class, WhereBuilder.b()
                                        .and("resourceid", "=", infoEntityList.get(0).getResourceId())
                                        .and("mark", "=", "c"));
                                mDbManager.save(infoEntityList);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        infoEntityListResult.addAll(infoEntityList);
                    }
                    // All groups' items, merged in response order.
                    callback.requestSuccessed(infoEntityListResult);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any network or server error maps to one fixed message; cancellation reports
                // nothing.
                callback.requestFailed("服务器异常,请求失败！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
