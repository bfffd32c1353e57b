/*
 * Converts the response text straight into IndexFrameEntity with a new Gson each call, ignoring
 * the requested result type. checkResponse accepts every response, so a non-JSON body fails only
 * inside fromJson.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * @description: json解析
 */
public class IndexFrameResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        //获取json解析器
        Gson gson = new Gson();
        return gson.fromJson(result,IndexFrameEntity.class);
    }
}
