/*
 * Turns a weather JSON body into a WeatherEntity for xUtils, reporting errors in the body through
 * the entity's message instead of throwing.
 */
package com.eldero.android.product.base.light.mvp;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class WeatherResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        WeatherEntity entity = new WeatherEntity();
        try {
            JSONObject rootjson = new JSONObject(result);
            // A present, non-null modecode means an error body, so only message is set, defaulting
            // to empty; LightModel then treats an empty message as success.
            if (!rootjson.isNull("modecode")){
                 entity.setMessage(rootjson.optString("message",""));
                return entity;
            }
            String resultcode = rootjson.optString("resultcode","");
            // Any other resultcode, or a missing one, returns an entity with every field null,
            // which LightModel passes on as a success.
            if ("200".equals(resultcode)){
                 JSONObject resultjson = rootjson.getJSONObject("result");
                 JSONObject airjson = resultjson.getJSONObject("airindex");
                 entity.setPM(airjson.optString("PM2.5","暂无"));
                 entity.setAdvice(airjson.optString("advice", "暂无"));
                 JSONArray futurjson = resultjson.getJSONArray("future");
                 // Only the first element of future is read. An empty array leaves the day fields
                 // null, while PM and advice have already been set.
                 if (futurjson!= null && futurjson.length()>0){
                     JSONObject childjson = futurjson.getJSONObject(0);
                     entity.setDaypicurl(childjson.optString("daypicurl",""));
                     entity.setWeather(childjson.optString("weather", "暂无"));
                     entity.setTemperature(childjson.optString("temperature", "暂无"));
                     entity.setWind(childjson.optString("wind", "暂无"));
                 }
            }
        } catch (Exception e) {
            // A JSON error is caught, so the entity keeps whatever fields were set before the
            // error and is still returned with a null message.
            e.printStackTrace();
        }
        return entity;
    }
}
