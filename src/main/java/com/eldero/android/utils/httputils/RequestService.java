package com.eldero.android.utils.httputils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 网页发起的请求：表单提交 data，可带请求头
 */
public interface RequestService {

    @FormUrlEncoded
    @POST
    Call<String> request(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST
    Call<String> request(@Url String url, @FieldMap Map<String, String> data);
}
