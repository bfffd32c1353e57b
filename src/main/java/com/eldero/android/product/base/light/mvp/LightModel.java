/*
 * Fetches weather data and resolves a city name to a city id over HTTP with xUtils, and reports
 * results through LightContract.RequestCallback. WeatherEntity's response parser decodes the
 * weather request, while the city lookup parses its raw JSON here. The presenter chains the two:
 * it calls the lookup first, then calls the weather request with the id that the lookup yields.
 */
package com.eldero.android.product.base.light.mvp;

import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LightModel {

    /**
     * 联网请求获取天气信息
     *
     * @param cityid       城市ID
     * @param cityname     城市名称
     * @param callback
     */
    public void requestWeatherInfo(String cityid, String cityname, final LightContract.RequestCallback callback) {
        String url = BaseRequestUrl.getInstance().getWeatherInfoUrl(cityid, cityname);
        RequestParams paramss = new RequestParams(url);
        x.http().get(paramss, new Callback.CommonCallback<WeatherEntity>() {
            @Override
            public void onSuccess(WeatherEntity result) {
                // The parser marks an error body with a non-empty message, so that case reports
                // failure. A null result, or one with a null or empty message, goes to
                // requestSuccessed, which means a null entity can reach the callback.
                if (result != null && result.getMessage() != null && !"".equals(result.getMessage())) {
                    callback.requestFailed();
                } else {
                    callback.requestSuccessed(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and parse errors from xUtils also report failure, while cancellation and
                // finish do nothing.
                callback.requestFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * 根据定位查询区县的城市ID
     */
    public void requstCityInfo(final String  cityname, final LightContract.RequestCallback callback){
        // The whole city list is fetched with no parameters and then matched locally against
        // cityname.
        String url = BaseRequestUrl.getInstance().getWeatherCityUrl();
        RequestParams paramss = new RequestParams(url);
        x.http().get(paramss, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject rootjson = new JSONObject(result);
                    // A present, non-null modecode marks an error body, and the method returns
                    // without calling the callback, so the caller is never told.
                    if (!rootjson.isNull("modecode")){
                        String message = rootjson.optString("message","");
                        return;
                    }
                    JSONArray jsonArray = rootjson.getJSONArray("citys");
                    for (int i = 0;i < jsonArray.length();i++){
                        JSONObject childjson = jsonArray.getJSONObject(i);
                        String cityName = childjson.optString("cityname", "");
                        String cityId = childjson.optString("cityid", "");
                        // Matching is exact and case-sensitive. Each matching entry fires
                        // requestCitySuccessed, so duplicate names fire it more than once, and no
                        // match or a JSON error fires nothing at all.
                        if (cityname.equals(cityName)){
                            callback.requestCitySuccessed(cityId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
