package com.eldero.android.utils.httputils;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * 文件上传：文件部分的 key 形如 name"; filename="xxx
 */
public interface FileUploadService {

    @Multipart
    @POST
    Call<String> upload(@Url String url, @Part("appid") String appid, @Part("timestamp") String timestamp,
                        @Part("token") String token, @PartMap Map<String, RequestBody> params);
}
