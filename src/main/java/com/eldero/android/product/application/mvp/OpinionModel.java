/*
 * Talks to the feedback server: requestList fetches a page of feedback entries and
 * requestUploadfeed submits a new one. Both post the site, client type, device uuid and the stored
 * user's name, which is empty when nobody is stored. Each request is signed with the current time
 * in milliseconds as uniquecode and, as tokenuuid, an MD5 of that time joined with a fixed string
 * and the uuid. Results reach the caller through OpinionConstract.RequestCallback: a parsed list
 * or a message on success, a message on failure.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.v;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

class OpinionModel {

    void requestList(String lastid, int mode, OpinionConstract.RequestCallback callback) {
        String username = "";
        UserModel usermodel = new UserModel();
        UserInfoEntity userbean = usermodel.getUserInfo();
        if (userbean != null) {
            username = userbean.getName();
        }

        // lastid and mode go into the url and again into the body as sendtime and type; page
        // carries BaseConfig.LIST_COUNT.
        String url = BaseRequestUrl.getInstance().responseOpinionlist(lastid, mode, username);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "3.3.2");
        params.addBodyParameter("loginname", username);
        params.addBodyParameter("sendtime", lastid);
        params.addBodyParameter("type", mode + "");
        params.addBodyParameter("page", BaseConfig.LIST_COUNT + "");

        Date now = new Date();
        // Computed once, because the same value that is hashed must also be sent for the two to
        // match.
        String uniquecode = now.getTime() + "";
        String str = uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID;
        String tokenuuid = MD5.md5(str);
        params.addBodyParameter("uniquecode", uniquecode);
        params.addBodyParameter("tokenuuid", tokenuuid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Parse failures give an empty or partial list instead of an error, so
                // requestSuccessed still fires for a malformed reply.
                ArrayList<OpinionEntity> resultList = parserList(result);
                callback.requestSuccessed(resultList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport error reaches the caller as the generic server error string, not
                // the exception.
                callback.requestFailed(v.b().getString(R.string.server_error));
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
     * Each item needs all six keys, since getString throws on a missing one; the first failure
     * ends the loop and the entries read so far are returned.
     */
    private ArrayList<OpinionEntity> parserList(String data) {
        ArrayList<OpinionEntity> arrayList = new ArrayList<OpinionEntity>();
        JSONObject jsonobj;
        try {
            jsonobj = new JSONObject(data);
            JSONArray jsonarray = jsonobj.optJSONArray("infolist");
            for (int i = 0; i < jsonarray.length(); i++) {
                OpinionEntity opinionBean = new OpinionEntity();
                JSONObject jsonobj2 = jsonarray.optJSONObject(i);
                opinionBean.setIid(jsonobj2.getString("iid"));
                opinionBean.setSiteid(jsonobj2.getString("siteid"));
                opinionBean.setContent(jsonobj2.getString("content"));
                opinionBean.setContact(jsonobj2.getString("contact"));
                opinionBean.setCreatetime(jsonobj2.getString("createtime"));
                opinionBean.setLoginname(jsonobj2.getString("loginname"));
                arrayList.add(opinionBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrayList;
    }

    /**
     * content and linkman are sent as content and contact; the rest of the request matches
     * requestList.
     */
    void requestUploadfeed(String content, String linkman, OpinionConstract.RequestCallback callback) {
        String username = "";
        UserModel usermodel = new UserModel();
        UserInfoEntity userbean = usermodel.getUserInfo();
        if (userbean != null) {
            username = userbean.getName();
        }

        String url = BaseRequestUrl.getInstance().responseOpinion();
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "3.3.2");
        params.addBodyParameter("loginname", username);
        params.addBodyParameter("content", content);
        params.addBodyParameter("contact", linkman);

        Date now = new Date();
        String uniquecode = now.getTime() + "";
        String str = uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID;
        String tokenuuid = MD5.md5(str);
        params.addBodyParameter("uniquecode", uniquecode);
        params.addBodyParameter("tokenuuid", tokenuuid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String message = jsonobject.optString("message", "");
                    // result is compared as text with "true"; a JSON error here, such as a missing
                    // result key, is printed and neither callback is called.
                    String results = jsonobject.getString("result");
                    if ("true".equals(results)) {
                        callback.requestSuccessed(message);
                    } else {
                        callback.requestFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As in requestList, the failure message is the generic server error string.
                callback.requestFailed(v.b().getString(R.string.server_error));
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
