package com.eldero.android.utils.httputils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * JSSDK 网络请求：接口都以 @Url 给出完整地址，返回 String；回调在主线程(插件在回调中弹 Toast、回传页面)
 */
public class RetrofitWrapper {
    public static final RetrofitWrapper intance = new RetrofitWrapper();
    private final Retrofit retrofit;

    private RetrofitWrapper() {
        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.portal.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public <T> T cerate(Class<T> service) {
        return retrofit.create(service);
    }
}
