package com.eldero.android.utils.httputils;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * JSSDK 网络请求：接口都以 @Url 给出完整地址，返回 String
 */
public class RetrofitWrapper {
    public static final RetrofitWrapper intance = new RetrofitWrapper();
    private final Retrofit retrofit;

    private RetrofitWrapper() {
        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.portal.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    public <T> T cerate(Class<T> service) {
        return retrofit.create(service);
    }
}
