/*
 * Keeps a local xUtils database of subscribable resources, their classes and the user's own
 * subscription list, and keeps those tables in step with the server through GET requests. The
 * local reads (getMycateslist, getSubClassify, getSubInfo) answer at once through a
 * GetDataCallback. The request methods run xUtils HTTP calls and report through a
 * RequestDataCallback after writing to the database. The resource and class tables are replaced
 * wholesale when the server returns a new flag, while the user's list (my_subscribelist, keyed by
 * resourceid) is merged row by row and joined to the resource table when read.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubscribeModel {

    /**
     * Shared by every method and every HTTP callback below; obtained once from
     * MyApplication.daoConfig.
     */
    private DbManager mDbManager;

    public SubscribeModel() {
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    /**
     * Joins the user's list to the resource table: rows sorted by topid descending, ties by
     * oprtime, each resourceid looked up as a full resource that takes the row's topid. Example:
     * topids 3, 0, 1 come out as 3, 1, 0. Rows whose resource is not in the resource table are
     * dropped. On DbException it returns whatever was collected, so the result is never null.
     */
    private List<SubscribeEntity.ResourceBean> queryMyList() {
        List<SubscribeEntity.ResourceBean> myCateList = new ArrayList<>();
        try {
            List<SubscribeMyEntity.ResourceBean> myList = mDbManager.selector(SubscribeMyEntity.ResourceBean.class).orderBy("topid", true)
                    .orderBy("oprtime").findAll();
            if (myList != null && myList.size() > 0) {
                for (SubscribeMyEntity.ResourceBean bean : myList) {
                    SubscribeEntity.ResourceBean resourceBean = mDbManager.findById(SubscribeEntity.ResourceBean.class, bean.getResourceid());
                    if(resourceBean != null){
                        resourceBean.setTopid(bean.getTopid());//排序
                        myCateList.add(resourceBean);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return myCateList;
    }

    /**
     * Clears only the user's list table; the resource and class tables are left as they are.
     */
    public void deleteAll(){
        try {
            mDbManager.delete(SubscribeMyEntity.ResourceBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Highest topid in the user's list, or 0 when no row comes back or the query throws;
     * updateTopid builds the next pin value from this.
     */
    public int getMaxTopid(){
        int maxTopid = 0;
        try {
            DbModel dbModel = mDbManager.selector(SubscribeMyEntity.ResourceBean.class).select("MAX(topid) as topid").findFirst();
            if(dbModel != null ){
                maxTopid = dbModel.getInt("topid");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return maxTopid;
    }

    /**
     * Runs on the caller's thread; an empty joined list is reported as onDataNotAvailable rather
     * than as an empty list.
     */
    public void getMycateslist(final SubscribeConstract.GetDataCallback dataCallback){
        List<SubscribeEntity.ResourceBean> resourceBeans = queryMyList();
        if(resourceBeans != null && resourceBeans.size() > 0 ){
            dataCallback.onListDataLoaded(resourceBeans);
        }else{
            dataCallback.onDataNotAvailable();
        }
    }

    /**
     * Classes are sorted by orderid descending. On DbException neither callback is called, so the
     * caller gets no answer at all.
     */
    public void getSubClassify(final SubscribeConstract.GetDataCallback dataCallback){
        try {
            List<SubscribeClassifyEntity.ClassesBean> classList = mDbManager.selector(SubscribeClassifyEntity.ClassesBean.class).orderBy("orderid", true).findAll();
            if (classList != null && classList.size() > 0) {
                dataCallback.onCllassDataLoaded(classList);
            } else {
                dataCallback.onDataNotAvailable();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one class's resources by orderid descending and sets each bean's subscribed flag by
     * looking up its resourceid in the user's list, one lookup per bean. As in getSubClassify, a
     * DbException means no callback.
     */
    public void getSubInfo(String classid, final SubscribeConstract.GetDataCallback dataCallback) {
        List<SubscribeEntity.ResourceBean> resultList = new ArrayList<>();
        try {
            List<SubscribeEntity.ResourceBean> dbList = mDbManager.selector(SubscribeEntity.ResourceBean.class).where("classid", "=", classid).orderBy("orderid", true).findAll();
            if (dbList != null && dbList.size() > 0) {
                for (SubscribeEntity.ResourceBean bean : dbList) {
                    boolean subscribed = isExist(bean.getResourceid());
                    bean.setSubscribed(subscribed);
                    resultList.add(bean);
                }
                dataCallback.onListDataLoaded(resultList);
            } else {
                dataCallback.onDataNotAvailable();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a row with this id is in my_subscribelist; a failed query counts as not
     * subscribed.
     */
    public boolean isExist(String resourceid){
        boolean isExist = false;
        try {
            SubscribeMyEntity.ResourceBean resourceBean = mDbManager.findById(SubscribeMyEntity.ResourceBean.class, resourceid);
            if(resourceBean != null){
                isExist = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * The server is asked first; the local list changes only after it answers result "success".
     * Type 1 saves a row and type 2 deletes one. Any other type still reports success but leaves
     * the database alone.
     */
    public void requestAddcCates(String resourceid,String classid,final int type,final SubscribeConstract.RequestDataCallback requestDataCallback){
        String Url = BaseRequestUrl.getInstance().getMyaddcates(resourceid, classid, type);
        final RequestParams params = new RequestParams(Url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Missing fields read as "", so a reply without result goes to requestFailed
                    // with the message or "".
                    String resultVal = object.optString("result","");
                    String msg = object.optString("message","");
                    if("success".equals(resultVal)){//成功
                        //操作数据库
                        if(type == 1){
                            SubscribeMyEntity.ResourceBean mybean = new SubscribeMyEntity.ResourceBean();
                            mybean.setResourceid(resourceid);
                            // oprtime is the current epoch millis as text; topid on this new bean
                            // is the int default 0, i.e. unpinned.
                            mybean.setOprtime(String.valueOf(System.currentTimeMillis()));
                            mDbManager.saveOrUpdate(mybean);
                        }else if(type == 2){
                            mDbManager.deleteById(SubscribeMyEntity.ResourceBean.class, resourceid);
                        }
                        requestDataCallback.requestSuccessed();
                    }else{
                        requestDataCallback.requestFailed(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and parse failures all surface as the data_error string resource, not
                // the underlying exception.
                requestDataCallback.requestFailed(v.b().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * oldFlag goes into the URL and is compared with the flag in the reply. Only a non-null,
     * different flag stores the new flag, replaces the resource table and calls
     * requestListSuccessed. Example: "-1" sent and "5" returned means replace; "5" sent and "5"
     * returned means no callback at all.
     */
    public void requestBookcates (final SubscribeConstract.RequestDataCallback requestDataCallback){
        final String oldFlag = p.e().d("bookcates", "-1");
        String bookcatesUrl = BaseRequestUrl.getInstance().getBookcates(oldFlag);
        RequestParams params = new RequestParams(bookcatesUrl);
        x.http().get(params, new Callback.CommonCallback<SubscribeEntity>() {
            @Override
            public void onSuccess(SubscribeEntity result) {
                String newFlag = result.getFlag();
                if(newFlag != null && !newFlag.equals(oldFlag)){
                    p.e().g("bookcates",newFlag);
                    try {
                        // Deleting before saving removes resources that are absent from the new
                        // list instead of leaving them cached.
                        mDbManager.delete(SubscribeEntity.ResourceBean.class);
                        mDbManager.saveOrUpdate(result.getResource());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Fires even after a DbException, handing over the server list directly.
                    requestDataCallback.requestListSuccessed(result.getResource());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                requestDataCallback.requestFailed(v.b().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Merges the server's list into the local one. Rows already present get only oprtime updated,
     * so their local topid is kept, and new rows are saved whole. Rows missing from the reply are
     * not removed. The callback receives the freshly joined queryMyList, not the raw reply.
     */
    public void requestMyCateslist(String version, final SubscribeConstract.RequestDataCallback requestDataCallback) {
        String mycateslisturl = BaseRequestUrl.getInstance().getMyCateslist(version);
        RequestParams params = new RequestParams(mycateslisturl);
        x.http().get(params, new Callback.CommonCallback<SubscribeMyEntity>() {
            @Override
            public void onSuccess(SubscribeMyEntity result) {
                String resultVal = result.getResult();
                if("success".equals(resultVal)){
                    try {
                        for (SubscribeMyEntity.ResourceBean bean : result.getResource()) {
                          if(isExist(bean.getResourceid())){
                              // Limiting the update to oprtime is what preserves a locally pinned
                              // topid.
                              mDbManager.update(bean,"oprtime");
                          }else{
                              mDbManager.save(bean);
                          }
                        }
                        // Reached only if every save/update succeeded; a DbException in the loop
                        // leaves the caller with no callback.
                        requestDataCallback.requestListSuccessed(queryMyList());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }else{
                    requestDataCallback.requestFailed(result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                requestDataCallback.requestFailed(v.b().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same flag scheme as requestBookcates, applied to the class table under the subclassify key.
     */
    public void requestSubClassify(final SubscribeConstract.RequestDataCallback requestDataCallback) {
        final String flag = p.e().d("subclassify", "-1");
        String subclassifyUrl = BaseRequestUrl.getInstance().getSubClassify(flag);
        RequestParams params = new RequestParams(subclassifyUrl);
        x.http().get(params, new Callback.CommonCallback<SubscribeClassifyEntity>() {
            @Override
            public void onSuccess(SubscribeClassifyEntity result) {
                String newFlag = result.getFlag();
                if(newFlag != null && !newFlag.equals(flag)){
                    p.e().g("subclassify",newFlag);
                    try {
                        mDbManager.delete(SubscribeClassifyEntity.ClassesBean.class);
                        mDbManager.saveOrUpdate(result.getClasses());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    requestDataCallback.requestClassSuccessed(result.getClasses());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                requestDataCallback.requestFailed(v.b().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Local only, with no server call. Pinning gives max+1 (max 2 becomes topid 3), so the newest
     * pin sorts first under queryMyList's descending order; unpinning resets to 0. Only the topid
     * column of the row with this resourceid is written.
     */
    public void updateTopid(String resourceid,boolean stick){
        try {
            int maxTopid = getMaxTopid();
            SubscribeMyEntity.ResourceBean bean = new SubscribeMyEntity.ResourceBean();
            bean.setResourceid(resourceid);
            if(stick == true){
                maxTopid++;
                bean.setTopid(maxTopid);
            }else{
                bean.setTopid(0);
            }
            mDbManager.update(bean,"topid");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }




}
