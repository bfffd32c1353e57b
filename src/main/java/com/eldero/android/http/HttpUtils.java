/*
 * Offers static factories that start each kind of HTTP request (get, post, upload, download, JPaaS
 * post and upload) as a fresh object per call, plus record storage calls through RequestModle. A
 * lazily created singleton holds only the JPaaS base URL. The short JPaaS factories read it when
 * they are called, so setBaseUrl must run before them for a new URL to take effect.
 */
package com.eldero.android.http;

import com.fenghj.android.utilslibrary.s;
import com.eldero.android.http.request.BaseRequest;
import com.eldero.android.http.request.DownloadListener;
import com.eldero.android.http.request.DownloadRequest;
import com.eldero.android.http.request.GetRequest;
import com.eldero.android.http.request.JPaaSRequest;
import com.eldero.android.http.request.JPaaSUpload;
import com.eldero.android.http.request.PostRequest;
import com.eldero.android.http.request.RequestBean;
import com.eldero.android.http.request.RequestModle;
import com.eldero.android.http.request.UploadRequest;
import com.eldero.android.http.utils.RequestBaseConfig;

import io.reactivex.Observable;

public class HttpUtils {
    private String mBaseUrl = RequestBaseConfig.JPAAS_URL;
    /**
     * volatile makes the fully built instance visible to other threads that read it in the
     * unsynchronized null check in getInstance.
     */
    private static volatile HttpUtils singleton = null;

    private HttpUtils() {
    }

    public static BaseRequest custom() {
        return new BaseRequest();
    }

    public static DownloadRequest downLoad(String url) {
        // Same as the two-argument form with a null listener.
        return downLoad(url, null);
    }

    public static DownloadRequest downLoad(String url, DownloadListener downloadListener) {
        return new DownloadRequest(url, downloadListener);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static String getBaseUrl() {
        return getInstance().mBaseUrl;
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from creating two instances.
     */
    public static HttpUtils getInstance() {
        if (singleton == null) {
            synchronized (HttpUtils.class) {
                if (singleton == null) {
                    singleton = new HttpUtils();
                }
            }
        }
        return singleton;
    }

    /**
     * Each call builds a new RequestModle, so no model is shared between calls.
     */
    public static Observable<Boolean> insertBean(String flag, String data) {
        return new RequestModle().insertBean(flag, data);
    }

    public static JPaaSRequest jpaasPost(String appId, String interfaceId) {
        // Uses the current base URL, an empty secret and no RSA decryption.
        return new JPaaSRequest(getBaseUrl(), appId, interfaceId, "", false);
    }

    /**
     * Takes the URL explicitly, so the singleton's base URL is neither read nor changed here.
     */
    public static JPaaSRequest jpaasPost(String jpaasUrl, String appId, String interfaceId, String secret, boolean decryptRSA) {
        return new JPaaSRequest(jpaasUrl, appId, interfaceId, secret, decryptRSA);
    }

    public static JPaaSUpload jpaasUpload(String appId, String interfaceId) {
        return new JPaaSUpload(getBaseUrl(), appId, interfaceId);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static Observable<RequestBean> queryBean(String flag) {
        return new RequestModle().queryBean(flag);
    }

    public static UploadRequest upload(String url) {
        return new UploadRequest(url);
    }

    /**
     * Keeps the current URL when s.d(baseUrl) is true; otherwise every later jpaasPost(appId,
     * interfaceId) and jpaasUpload call uses the new value.
     */
    public void setBaseUrl(String baseUrl) {
        if (s.d(baseUrl)) {
            return;
        }
        this.mBaseUrl = baseUrl;
    }
}
