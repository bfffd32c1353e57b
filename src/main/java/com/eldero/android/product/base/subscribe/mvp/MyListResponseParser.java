/*
 * Turns a response body into a SubscribeMyEntity with Gson, ignoring the requested type and class.
 * checkResponse does nothing, so no response is rejected before parsing.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class MyListResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest arg0) throws Throwable {

    }

    @SuppressWarnings("rawtypes")
    @Override
    public Object parse(Type resultType, Class<?> resultClass,
                        String result) throws Throwable {
        return new Gson().fromJson(result, SubscribeMyEntity.class);
    }
}
