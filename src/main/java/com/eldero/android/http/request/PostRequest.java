package com.eldero.android.http.request;

import com.eldero.android.http.api.ApiService;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @Description:post请求，参数与执行方法同GetRequest，默认以表单提交
 */

public class PostRequest extends GetRequest {

    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public PostRequest addParam(String key, String value) {
        super.addParam(key, value);
        return this;
    }

    @Override
    public PostRequest addParams(Map<String, String> params) {
        super.addParams(params);
        return this;
    }

    /**
     * 以json作为请求体提交，设置后不再提交表单参数
     */
    public PostRequest upJson(String json) {
        if (null != json) {
            body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        }
        return this;
    }

    @Override
    protected <T> Observable<String> execute() {
        if (body != null) {
            return create(ApiService.class).postBody(url, body);
        }
        return create(ApiService.class).postForm(url, new LinkedHashMap<>(params));
    }
}
