/*
 * Declares GET and form POST endpoints that return the response as text, with the address passed
 * per call. Each has an overload that adds a map of extra headers, passed first, to the same
 * request.
 */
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

public interface RequestService {
    @GET
    Observable<String> getRequest(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<String> getRequest(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<String> postRequest(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Observable<String> postRequest(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, String> fields);
}
