/*
 * Makes the two network calls of the comment screen with xUtils and reports back through
 * CommentConstract.RequestDataCallback. requestComment posts a new comment and hands the server's
 * autoaudit value to requestSuccessed(String). requestCommentList fetches a page, which
 * CommentResponseParser turns into a CommentEntity, and hands its rows to requestSuccessed(List).
 * Failures go to requestFailed with a message.
 */
package com.eldero.android.product.base.comment.mvp;

import com.fenghj.android.utilslibrary.v;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentModel {

    public void requestComment(String titleid, String resourceid, String context, String address, String lgname, String ctype, CommentConstract.RequestDataCallback callback)
    {
        final String url = BaseRequestUrl.getInstance().getCommentUrl();
        RequestParams params = new RequestParams(url);

        // Fixed site and client values go with every post; client type "3" is the code the adapter
        // labels as the Android client.
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "3.3.2");
        params.addBodyParameter("titleid", titleid);
        params.addBodyParameter("resourceid", resourceid);
        params.addBodyParameter("context", context);
        params.addBodyParameter("address", address);
        params.addBodyParameter("lgname", lgname);
        params.addBodyParameter("ctype", ctype);
        // One timestamp feeds both uniquecode and the MD5 token, so the two match; reading the
        // clock twice could give different milliseconds.
        Date now = new Date();
        params.addBodyParameter("uniquecode", now.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(now.getTime() + "YOUR_TOKEN_SALT" + BaseConfig.UUID));

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.requestFailed("评论失败");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String arg0) {
                try {
                    JSONObject data = new JSONObject(arg0);
                    // Only the string "true" counts as success; autoaudit defaults to "" when
                    // absent, and the presenter ignores that value.
                    String result = data.optString("result", "");
                    if (result != null && "true".equals(result)) {
                        String autoaudit = data.optString("autoaudit", "");
                        callback.requestSuccessed(autoaudit);
                    } else {
                        // Uses the server's message, or the fixed failure text when the message is
                        // missing or empty.
                        String msg = data.optString("message", "");
                        if(msg!=null&&!"".equals(msg)) {
                            callback.requestFailed(msg);
                        }else{
                            callback.requestFailed("评论失败");
                        }
                    }
                } catch (Exception e) {
                    // A body that is not JSON ends here with only a printed stack trace, so no
                    // callback method runs.
                    e.printStackTrace();
                }
            }
        });
    }


    public void requestCommentList(String titleid, String resourceid, String commentid, String ctype, int type, CommentConstract.RequestDataCallback callback)
    {
        // The cursor commentid and type (0 for a first page, 1 for the next) are built into the
        // GET URL, so no extra parameters are added here.
        final String url = BaseRequestUrl.getInstance().getCommentListUrl(titleid,resourceid,commentid,ctype,type);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<CommentEntity>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.requestFailed(v.b().getResources().getString(R.string.data_error));
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(CommentEntity arg0) {
                // The parser has already run by this point; it always returns an entity, but that
                // entity's row list is null if parsing failed.
                callback.requestSuccessed(arg0.getInfolist());
            }
        });
    }


}
