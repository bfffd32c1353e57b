/*
 * Declares the Retrofit endpoints for generic requests. Every method takes its target through
 * @Url, so callers pass the address per call, and each result arrives as an RxJava Observable,
 * mostly of the raw response text.
 */
package com.eldero.android.http.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, String> params);

    @Streaming
    @Headers({"Accept-Encoding: identity"})
    @GET
    Observable<ResponseBody> downloadFile(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Observable<String> postBody(@Url String url, @Body RequestBody requestBody);

    @FormUrlEncoded
    @POST
    Observable<String> postForm(@Url String url, @FieldMap Map<String, Object> fields);

    /**
     * This overload builds parts from a name-to-body map; the next one takes prebuilt parts that
     * carry their own headers.
     */
    @Multipart
    @POST
    Observable<String> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST
    Observable<String> uploadFiles(@Url String url, @Part List<MultipartBody.Part> parts);

    /**
     * Sends one file part, named by the part itself, together with a description part.
     */
    @Multipart
    @POST
    Observable<String> uploadFlie(@Url String url, @Part("description") RequestBody description, @Part MultipartBody.Part file);
}
