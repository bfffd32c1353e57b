/*
 * Supplies the channel list two ways: a synchronous read of the cached channels table, and an
 * asynchronous GET whose parsed IndexFrameEntity may replace that cache. A network result reaches
 * the callback only when its flag is non-null and differs from last_flag, and otherwise the cached
 * list read earlier stays in use. The handle of the latest request is kept so cancelRequest can
 * stop it.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexFrameModel {

    private DbManager db;
    /**
     * Only the most recent request's handle is kept, so starting another request overwrites it and
     * an earlier one can no longer be cancelled.
     */
    private Callback.Cancelable mCancelable;

    public IndexFrameModel() {
        db = x.getDb(MyApplication.daoConfig);
    }

    public void cancelRequest() {
        if (mCancelable != null) {
            mCancelable.cancel();
        }
    }

    /**
     * @param callback
     * @Description: 获取栏目列表
     */
    public void getChannelsList(final IndexFrameContract.GetDataCallback callback) {
        List<IndexFrameEntity.ChannelsBean> querylist = null;
        try {
            querylist = db.selector(IndexFrameEntity.ChannelsBean.class).findAll();
            // An empty table counts as unavailable, and so does a DbException below.
            if (querylist != null && querylist.size() > 0) {
                callback.onDataLoaded(querylist);
            } else {
                callback.onDataNotAvailable();
            }
        } catch (DbException e) {
            e.printStackTrace();
            callback.onDataNotAvailable();
        }
    }

    /**
     * @param callback
     * @Description: 请求栏目列表
     */
    public void requestChannels(final IndexFrameContract.RequestDataCallback callback) {
        xRequestOnThread(BaseRequestUrl.getInstance().getChannleUrl(), callback);
    }

    /**
     * xutils 异步请求方法
     */
    public void xRequestOnThread(String url, final IndexFrameContract.RequestDataCallback callback) {
        RequestParams params = new RequestParams(url);
        mCancelable = x.http().get(params, new Callback.CommonCallback<IndexFrameEntity>() {
            @Override
            public void onSuccess(IndexFrameEntity result) {
                String last_flag = p.e().d("first_flag", "-1");
                //如果版本号和上一页不一致就更新底部菜单
                //防止每次都去删除重新插入数据库
                String flag = result.getFlag();
                if (flag != null && !(flag).equals(last_flag)) {
                    try {
                        // Clearing before saving drops channels that are absent from the new
                        // response. If delete throws, the next two steps are skipped, but
                        // requestNewData still receives the new list.
                        db.delete(IndexFrameEntity.ChannelsBean.class);
                        p.e().g("first_flag",flag);
                        db.saveOrUpdate(result.getChannels());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    callback.requestNewData(result.getChannels());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every failure gives the same net_error text, and a cancelled request reports
                // nothing because onCancelled is empty.
                callback.requestFailed(v.b().getString(R.string.net_error));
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
