package com.eldero.android.http.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * String-only GET and form POST calls, each with an optional header map.
 */
public interface RequestService {
    @GET
    Observable<String> getRequest(@Url String str, @QueryMap Map<String, String> map);

    /**
     * Headers come first so this overload differs from the two-argument one.
     */
    @GET
    Observable<String> getRequest(@HeaderMap Map<String, String> map, @Url String str, @QueryMap Map<String, String> map2);

    @FormUrlEncoded
    @POST
    Observable<String> postRequest(@Url String str, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<String> postRequest(@HeaderMap Map<String, String> map, @Url String str, @FieldMap Map<String, String> map2);
}
