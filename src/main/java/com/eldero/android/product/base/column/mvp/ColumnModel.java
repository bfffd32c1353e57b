/*
 * Reads and writes column records in the local xUtils database and refreshes them from the server.
 * The query methods run on the caller's thread and hand results to a GetDataCallback.
 * requestAllcol and requestCates perform an asynchronous HTTP GET, parse the body with
 * ColumnResponseParser and, when the response flag differs from the previous one, replace the
 * matching rows before answering through a RequestDataCallback. The two update methods rewrite
 * rows on a new thread and report nothing back; all methods share the DbManager opened in the
 * constructor.
 */
package com.eldero.android.product.base.column.mvp;

import com.fenghj.android.utilslibrary.p;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ColumnModel {

    /**
     * Opened once from MyApplication.daoConfig and shared by the query methods, the HTTP callbacks
     * and the update threads.
     */
    private DbManager db;

    public ColumnModel() {
        db = x.getDb(MyApplication.daoConfig);
    }


    /**
     * Returns rows whose parid equals the argument, ordered by orderid; an empty result or a
     * DbException both yield null rather than an empty list, so callers must null-check.
     */
    public List<ColumnEntity.ResourceEntity> getFatherColInfo(String parid) {
        try {
            List<ColumnEntity.ResourceEntity> fcol = db.selector(ColumnEntity.ResourceEntity.class).where("parid", "=", parid).orderBy("orderid").findAll();
            if (fcol != null && fcol.size() > 0) {
                return fcol;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询所有栏目
     *
     * @param channelid
     */
    public void queryAllcol(String channelid, String isShow, final ColumnContract.GetDataCallback callback) {
        try {
            List<ColumnEntity.ResourceEntity> titleList;
            // A null or empty isShow drops that condition and returns every row of the channel;
            // any other value, e.g. "0", keeps only rows with exactly that isShow.
            if (isShow != null && !"".equals(isShow)) {
                titleList = db.selector(ColumnEntity.ResourceEntity.class).where("channelid", "=", channelid).and("isShow", "=", isShow).orderBy("orderid").findAll();
            } else {
                titleList = db.selector(ColumnEntity.ResourceEntity.class).where("channelid", "=", channelid).orderBy("orderid").findAll();
            }
            // The catch below takes any Exception, including one thrown inside the callbacks, and
            // then neither callback method runs.
            if (titleList != null && titleList.size() > 0) {
                callback.onDataLoaded(titleList);
            } else {
                callback.onDataNotAvailable();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 查询栏目
     *
     * @param cateid
     */
    public void queryCates(String cateid, final ColumnContract.GetDataCallback callback) {
        try {
            // Both cateid and parid must equal the argument; the findAll result goes to
            // onDataLoaded unchecked, so the callback may receive null or an empty list and
            // onDataNotAvailable is never called.
            callback.onDataLoaded(
                    db.selector(ColumnEntity.ResourceEntity.class)
                            .where("cateid", "=", cateid).and("parid", "=", cateid).orderBy("orderid").findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询父类栏目
     *
     * @param parid
     */
    public void queryFatherCates(String parid, final ColumnContract.GetDataCallback callback) {
        try {
            // Same unchecked hand-off as queryCates: null or empty results still reach
            // onDataLoaded, and a DbException reaches no callback.
            callback.onDataLoaded(
                    db.selector(ColumnEntity.ResourceEntity.class)
                            .where("parid", "=", parid).orderBy("orderid").findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on both parid and cateid; an empty cateid is compared literally, not ignored.
     */
    public void queryGDFatherCates(String cateid, String parid, final ColumnContract.GetDataCallback callback) {
        try {
            callback.onDataLoaded(
                    db.selector(ColumnEntity.ResourceEntity.class)
                            .where("parid", "=", parid).and("cateid", "=", cateid).orderBy("orderid").findAll());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void requestAllcol(final String channelid, final ColumnContract.RequestDataCallback callback) {
        // The previous flag is looked up with the key "chancates_" + channelid and "-1" as second
        // argument, and sent in the URL with channelid.
        final String oldflag = p.e().d("chancates_" + channelid, "-1");
        String url = BaseRequestUrl.getInstance().getAllcolUrl(channelid, oldflag);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnResponseParser parser = new ColumnResponseParser();
                ColumnEntity colEntity = parser.parseCol(result, channelid, true);
                String newflag = colEntity.getFlag();
                if (newflag != null && !newflag.equals(oldflag)) {
                    p.e().g("chancates_" + channelid, newflag);
                    try {
                        // All rows of the channel are removed before saving, so rows absent from
                        // the new response do not survive; the new flag is passed on under the
                        // same key before this database work.
                        db.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("channelid", "=", channelid));
                        db.save(colEntity.getResource());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Unlike requestCates, success is reported only inside this branch, so an
                    // unchanged flag produces no callback and the presenter does not re-query.
                    callback.requestSuccessed(colEntity.getResource());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every error maps to the same fixed message; onCancelled and onFinished do
                // nothing.
                callback.requestFailed("获取数据异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void requestCates(final String cateid, final ColumnContract.RequestDataCallback callback) {
        // Same flag scheme as requestAllcol but keyed by "cates_" + cateid, with "1" and "" as the
        // remaining URL arguments.
        final String oldflag = p.e().d("cates_" + cateid, "-1");
        String url = BaseRequestUrl.getInstance().getCardColUrl(cateid, oldflag, "1", "");
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnResponseParser parser = new ColumnResponseParser();
                ColumnEntity colEntity = parser.parseCol(result, cateid, false);
                String newflag = colEntity.getFlag();
                if (newflag != null && !newflag.equals(oldflag)) {
                    p.e().g("cates_" + cateid, newflag);
                    try {
                        db.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("cateid", "=", cateid));
                        db.save(colEntity.getResource());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every successful response, whether or not the flag changed, so the
                // presenter always re-reads the table afterwards.
                callback.requestSuccessed(colEntity.getResource());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed("获取数据异常");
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
     * 更新栏目是否显示
     *
     * @param colentity
     * @param channelid
     */
    public void updateIsShow(ColumnEntity.ResourceEntity colentity, String channelid) {
        new Thread(() -> {
            try {
                // Replaces the stored row for this resource in this channel by deleting it and
                // saving the given entity with whatever values the caller set.
                db.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("resourceid", "=", colentity.getResourceId()).and("channelid", "=", channelid));
                db.save(colentity);
            } catch (DbException e) {
                e.printStackTrace();
            }

        }).start();
    }

    /**
     * 更新栏目位置
     * @param columnList     栏目集合
     */
    public void updateOrderId(List<ColumnEntity.ResourceEntity> columnList,String channelid) {
        new Thread(() -> {
            try {

                // Only the channel's rows with isShow "1" are deleted; rows with other values stay
                // and keep their orderid.
                db.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("channelid", "=", channelid).and("isShow", "=", "1"));
                // Renumbers by list position: a list dragged into the order C, A, B gets orderid
                // 0, 1, 2 in that order, which orderBy("orderid") later returns.
                for (int i = 0; i < columnList.size(); i++) {
                    columnList.get(i).setOrderid(i);
                }
                db.save(columnList);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).start();
    }

}
