/*
 * Decodes every reply for PariseNumEntity with a new Gson instance, ignoring the type arguments;
 * checkResponse does nothing, so no status check precedes parsing.
 */
package com.eldero.android.product.base.praise;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class PariseResponseParser implements ResponseParser{
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type type, Class<?> objectType, String response) throws Throwable {
        Gson gson = new Gson();
        PariseNumEntity mPariseNumEntity = gson.fromJson(response,PariseNumEntity.class);
        return mPariseNumEntity;
    }
}
