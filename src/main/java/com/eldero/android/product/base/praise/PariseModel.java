/*
 * Makes two GET requests about an article's counters: requestNums fetches the counts as a
 * PariseNumEntity, and requestParise submits a like and reads a result flag. Both build their URL
 * through BaseRequestUrl from the article id, token and font size. Both report back through
 * PariseRequestCallback.
 */
package com.eldero.android.product.base.praise;

import com.fenghj.android.utilslibrary.v;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PariseModel {

    public void requestNums(String arcuid, String urlToken, int fontsize, final PariseRequestCallback callback){
        String urlUseVote = BaseRequestUrl.getInstance().getNumUrl(arcuid, urlToken, fontsize);
        RequestParams params = new RequestParams(urlUseVote);
        // Typed as PariseNumEntity so xUtils decodes the body through PariseResponseParser.
        x.http().get(params, new Callback.CommonCallback<PariseNumEntity>() {
            @Override
            public void onSuccess(PariseNumEntity pariseNumEntity) {
                callback.requestSuccessed(pariseNumEntity);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callback.requestFailed(v.b().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void requestParise(final String arcuid, String urlToken, int fontsize, final PariseRequestCallback callback){
        String urlUseVote = BaseRequestUrl.getInstance().getPraiseUrl(arcuid, urlToken, fontsize);
        RequestParams params = new RequestParams(urlUseVote);
        // Asked for raw text, because this reply is read below with JSONObject rather than a
        // response parser.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Missing keys become "", which matches neither branch below.
                    String result = jsonObject.optString("result","");
                    String message = jsonObject.optString("message", "");
                    // Only the exact strings "true" and "false" are acted on. A reply like
                    // {"result":"yes"}, or one without "result", calls no callback at all.
                    if("true".equals(result)){
                        callback.requestSuccessed();
                    }else if("false".equals(result)){
                        callback.requestFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failures give the local parise_fail text rather than any server message.
                callback.requestFailed(v.b().getString(R.string.parise_fail));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
