package com.eldero.android.platform.utils.httpRequest;

import android.os.Bundle;

import com.eldero.android.platform.utils.Constant;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 后台线程发起的 GET/POST 请求（xUtils），结果在主线程交给 NetRequestListener：
 * 成功时为返回内容，失败时为 Constant.BAD_NetWork（没有网络）或 Constant.SERVER_ERROR
 */
public class NetRequestOnThread {

    public static void getRequestOnThread(String url, int requestCode, NetRequestListener listener) {
        request(HttpMethod.GET, new RequestParams(url), requestCode, listener);
    }

    public static void postRequestOnThread(String url, Map<String, String> map, int requestCode, NetRequestListener listener) {
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        request(HttpMethod.POST, params, requestCode, listener);
    }

    private static void request(HttpMethod method, RequestParams params, final int requestCode, final NetRequestListener listener) {
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(bundle(result), requestCode);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 回调自身出错时不再当作请求失败
                if (isOnCallback) {
                    ex.printStackTrace();
                    return;
                }
                listener.onFail(bundle(NetStateUtil.NetworkIsAvailable(x.app()) ? Constant.SERVER_ERROR : Constant.BAD_NetWork), requestCode);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private static Bundle bundle(String jsonBack) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.JSON_BACK, jsonBack);
        return bundle;
    }
}
