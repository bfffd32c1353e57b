/*
 * Converts the coordinates saved under "mapinfo" in shared preferences. It sends them to the Baidu
 * geoconv web API and, on a usable reply, writes the converted values back to the same keys. The
 * request runs asynchronously through xUtils, so geocoder returns before the stored values change.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LocationChange {
    public void geocoder(final Context context){

        final SharedPreferences infoSp =context.getSharedPreferences("mapinfo", Context.MODE_PRIVATE);
        // Missing keys give empty strings, which go into the request as they are.
        String lat = infoSp.getString("latitude","");
        String lng = infoSp.getString("longitude","");
        String baseurl = "http://api.map.baidu.com/geoconv/v1/?coords=";
        // Longitude is placed before latitude in the coords parameter.
        String mapUrl = baseurl+lng+","+lat+"&from=1&to=5&ak=YOUR_BAIDU_AK";
        RequestParams myParams = new RequestParams(mapUrl);
        x.http().get(myParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Replies that are null, empty, contain errorCode or equal outime are ignored,
                // leaving the stored values unchanged.
                if (result != null && !"".equals(result) && !result.contains("errorCode") && !"outime".equals(result)) {
                    //获取经纬度
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        JSONArray resultArr = resultJson.getJSONArray("result");
                        // Each result entry overwrites both keys, so with several entries the last
                        // one wins. x is stored as longitude and y as latitude.
                        for(int i = 0;i<resultArr.length();i++){
                            JSONObject obj = new JSONObject(resultArr.get(i).toString());
                            if(!obj.isNull("x")){
                                infoSp.edit().putString("longitude", String.valueOf(obj.getDouble("x"))).commit();
                            }
                            if(!obj.isNull("y")){
                               infoSp.edit().putString("latitude", String.valueOf(obj.getDouble("y"))).commit();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures and cancellations do nothing, so the old stored values stay.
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
