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

/**
 * Static factory entry point for request builders; only the base URL is held in the singleton.
 */
public class HttpUtils {
    private String mBaseUrl = RequestBaseConfig.JPAAS_URL;
    private static volatile HttpUtils singleton = null;

    private HttpUtils() {
    }

    public static BaseRequest custom() {
        return new BaseRequest();
    }

    public static DownloadRequest downLoad(String str) {
        return downLoad(str, null);
    }

    public static DownloadRequest downLoad(String str, DownloadListener downloadListener) {
        return new DownloadRequest(str, downloadListener);
    }

    public static GetRequest get(String str) {
        return new GetRequest(str);
    }

    public static String getBaseUrl() {
        return getInstance().mBaseUrl;
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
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

    public static Observable<Boolean> insertBean(String str, String str2) {
        return new RequestModle().insertBean(str, str2);
    }

    public static JPaaSRequest jpaasPost(String str, String str2) {
        // Uses the current base URL, an empty fourth argument and false for the flag.
        return new JPaaSRequest(getBaseUrl(), str, str2, "", false);
    }

    /**
     * Caller supplies the base URL and every option instead of the stored defaults.
     */
    public static JPaaSRequest jpaasPost(String str, String str2, String str3, String str4, boolean z) {
        return new JPaaSRequest(str, str2, str3, str4, z);
    }

    public static JPaaSUpload jpaasUpload(String str, String str2) {
        return new JPaaSUpload(getBaseUrl(), str, str2);
    }

    public static PostRequest post(String str) {
        return new PostRequest(str);
    }

    public static Observable<RequestBean> queryBean(String str) {
        return new RequestModle().queryBean(str);
    }

    public static UploadRequest upload(String str) {
        return new UploadRequest(str);
    }

    /**
     * Values rejected by s.d leave the current base URL in place.
     */
    public void setBaseUrl(String str) {
        if (s.d(str)) {
            return;
        }
        this.mBaseUrl = str;
    }
}
