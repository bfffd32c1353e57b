/*
 * Loads the message list either from the local database cache or from the server, and hands the
 * rows to callbacks from MessageConstract. getInfoList reads only cached rows whose mark is "m".
 * requestInfoList fetches a page over HTTP and parses it with MessageParserJson. It stores the
 * server's flag in SharedPreferences under "message" for the next request, and on a refresh it
 * replaces the cached "m" rows with the new ones. Database errors are printed rather than thrown.
 */
package com.eldero.android.product.base.message.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.Utils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * MessageBlf类 消息类的业务类
 */
public class MessageBlf {
    /**
     * One database handle built from the application's shared config, used both to read and to
     * rewrite the cached rows.
     */
    private DbManager mDbManager = x.getDb(MyApplication.daoConfig);

    /**
     * Returns the cached rows newest first, since orderBy with true sorts sendtime descending. The
     * callback is invoked only when at least one row exists; an empty table or a DbException
     * leaves it uncalled, and onDataNotAvailable is not used here.
     */
    public void getInfoList(final MessageConstract.GetDataCallback callback) {
        try {
            List<InfoListEntity.InfoEntity> list = mDbManager.selector(InfoListEntity.InfoEntity.class).where("mark","=","m").orderBy("sendtime",true).findAll();
            if(list != null && list.size() > 0){
                callback.onDataLoaded(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void requestInfoList(final String infoId, final int type, final MessageConstract.RequestDataCallback callback) {
        // The flag saved by the previous successful response is sent with the next request; before
        // any response has been saved, "-1" is sent.
        String flag = SPUtils.getInstance().getString("message", "-1");
        String url = BaseRequestUrl.getInstance().getMessageUrl(infoId, flag,type);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MessageParserJson messageParserJson = new MessageParserJson();
                List<InfoListEntity> list = messageParserJson.parserInfo(result);
                if (list != null && list.size() > 0) {
                    // Only the first group's flag is kept, overwriting the stored one.
                    SPUtils.getInstance().put("message", list.get(0).getFlag());
                    List<InfoListEntity.InfoEntity> allInfos = new ArrayList<>();
                    boolean cleared = false;
                    for (InfoListEntity entity : list) {
                        List<InfoListEntity.InfoEntity> info = entity.getInfo();
                        // On refresh the old "m" rows are deleted once, before the first non-empty
                        // group is saved, so every group stays cached.
                        if (info.size() > 0&&type == 1) {
                            try {
                                if (!cleared) {
                                    mDbManager.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("mark","=","m"));
                                    cleared = true;
                                }
                                mDbManager.save(info);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        // Groups are flattened in response order. For type 2 (load more) nothing
                        // is written to the database, so only a refresh changes the cache.
                        allInfos.addAll(info);
                    }
                    // Called only for a non-empty parse result. An empty or unparsable response
                    // is reported through requestFailed.
                    callback.requestSuccessed(allInfos);
                } else {
                    callback.requestFailed(Utils.getContext().getString(R.string.server_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors and empty parses both reach requestFailed with the same
                // server_error text.
                callback.requestFailed(Utils.getContext().getString(R.string.server_error));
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
