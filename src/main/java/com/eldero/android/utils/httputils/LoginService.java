package com.eldero.android.utils.httputils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 用户票据：以用户信息各字段及应用签名换取票据
 */
public interface LoginService {

    @FormUrlEncoded
    @POST
    Call<String> getTicket(@Url String url, @FieldMap Map<String, String> userinfo, @Field("appid") String appid,
                           @Field("timestamp") String timestamp, @Field("token") String token);
}
