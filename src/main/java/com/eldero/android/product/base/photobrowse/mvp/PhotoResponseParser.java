/*
 * Decodes every reply for PhotoEntity with a new Gson instance, ignoring the type arguments;
 * checkResponse does nothing, so no status check precedes parsing.
 */
package com.eldero.android.product.base.photobrowse.mvp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class PhotoResponseParser implements ResponseParser{
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type type, Class<?> objectType, String response) throws Throwable {
        Gson gson = new Gson();
        PhotoEntity mPhotoEntity = gson.fromJson(response,PhotoEntity.class);
        return mPhotoEntity;
    }
}
