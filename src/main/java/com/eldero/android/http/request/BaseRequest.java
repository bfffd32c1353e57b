/*
 * Supplies subclasses with a target url and a Retrofit instance from RetrofitUtils, built with an
 * optional download listener, from which they create API proxies through create.
 */
package com.eldero.android.http.request;

import android.text.TextUtils;

import com.eldero.android.http.common.RetrofitUtils;

import retrofit2.Retrofit;

/**
 * @Description:请求基类
 */

public class BaseRequest {

    protected String url = "";
    private Retrofit mRetrofit;

    public BaseRequest() {
        this("");
    }

    public BaseRequest(String url) {
        this(url, null);
    }

    public BaseRequest(String url, DownloadListener downloadListener) {
        // A null or empty url keeps the empty-string default, so the field is never left null by
        // these constructors.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        mRetrofit = RetrofitUtils.getInstance().retrofit(downloadListener);
    }

    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }
}
