/*
 * Answers getLocation and getDistance by calling mLocClient.Z() while a five-second Timer runs.
 * execute builds a new LocationUtils bound to the shared handler and a new Timer, records the mode
 * in type and the target in poi, arms the timer, and then calls Z(), asking for coarse-location
 * permission first if it is not granted. The first message to reach the handler wins: 123 from the
 * timer, or 456 carrying a Bundle of coordinates and address fields. Both branches call a0() when
 * K() is true and cancel the timer, then send a timeout error, the location as JSON, or the
 * distance to poi.
 */
package com.eldero.android.jssdklib.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.LocationUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetLocationPlugin
 * @PackageName: com.eldero.android.jssdklib.device
 */
public class GetLocationPlugin extends BaseCordovaPlugin {

    private LocationUtils locationUtils;
    /**
     * The pattern keeps at least one integer digit and exactly two decimals. For example, 3.14159
     * formats as "3.14" and 0.5 as "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private String type;  //0 获取地址    1 获取距离
    private Timer mTimer;
    /**
     * Holds the target point for getDistance as "lat,lng" text, which is parsed only when message
     * 456 arrives. It is empty for getLocation.
     */
    private String poi;

    /**
     * When coarse location is already granted, Z() is called at once. Otherwise request code 1
     * routes the answer to onRequestPermissionResult. The timeout timer is already running while
     * the permission prompt is shown.
     */
    private void getLocation() {
        //判断API并动态获取权限（针对6.0及以上版本）
        if (cordova.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationUtils.mLocClient.Z();
        } else {
            cordova.requestPermission(GetLocationPlugin.this,1,Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private void setTimerTask() {
        // A one-shot task that fires after 5000 ms on the Timer's own thread. It only posts
        // message 123 and leaves all callback and toast work to handler.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 123;
                handler.sendMessage(msg);
            }
        }, 5000);
    }

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
            // Every call replaces the previous LocationUtils and Timer references. Only the newest
            // pair is reached by the handler and by onDestroy.
            locationUtils = new LocationUtils(cordova.getActivity(), handler);
            mTimer = new Timer();
            if ("getLocation".equals(action)) {
                type = "0";
                poi = "";
            } else if ("getDistance".equals(action)) {
                type = "1";
                poi = args.getString(0);
            } else {
                // Other actions return true without arming the timer or calling Z(), so no reply
                // is sent for them.
                return true;
            }
            setTimerTask();
            getLocation();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a0() is called only when the client exists and K() returns true. The timer is then
        // cancelled so its pending task cannot post 123 after the plugin is gone.
        if (locationUtils.mLocClient != null && locationUtils.mLocClient.K()) {
            locationUtils.mLocClient.a0();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Both message branches first call a0() when K() is true and cancel the timer. After that,
     * only the branch that ran first produces the reply.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 123:
                    if (locationUtils.mLocClient != null && locationUtils.mLocClient.K()) {
                        locationUtils.mLocClient.a0();
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    // The timeout reply goes to the page as an error while a toast shows the same
                    // text.
                    mCallbackContext.error("定位超时");
                    Toast.makeText(cordova.getActivity(), "定位超时！", Toast.LENGTH_SHORT).show();
                    break;
                case 456:
                    if (locationUtils.mLocClient != null && locationUtils.mLocClient.K()) {
                        locationUtils.mLocClient.a0();
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }

                    Bundle bundle = msg.getData();
                    JSONObject jsonObject = new JSONObject();

                    try {
                        // Missing Bundle keys default to 0 or "", so a result is still built
                        // without address data. An empty city only adds a failure toast; the
                        // object is still sent for type "0".
                        jsonObject.put("latitude",bundle.getDouble("latitude",0));
                        jsonObject.put("longitude",bundle.getDouble("longitude",0));
                        jsonObject.put("detailAddress",bundle.getString("addrStr",""));
                        jsonObject.put("cityName",bundle.getString("city",""));
                        if ("".equals(bundle.getString("city",""))) {
                            Toast.makeText(cordova.getActivity(), "定位失败！", Toast.LENGTH_SHORT).show();
                        }
                        jsonObject.put("region",bundle.getString("district",""));
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject);

                        // Type "0" returns the JSON object. Any other value takes the distance
                        // branch, which uses the raw Bundle coordinates instead of jsonObject.
                        if ("0".equals(type)) {
                            mCallbackContext.sendPluginResult(pluginResult);
                        } else{
                            double lat = bundle.getDouble("latitude", 0);
                            double lng = bundle.getDouble("longitude", 0);
                            // poi must be "lat,lng"; for example "31.23,121.47" gives poiLat 31.23
                            // and poiLng 121.47. Text without a comma throws
                            // ArrayIndexOutOfBoundsException, and "" or non-numbers throw
                            // NumberFormatException. Both are reported as a coordinate-format
                            // error.
                            String[] split = poi.split(",");
                            double poiLat = Double.parseDouble(split[0]);
                            double poiLng = Double.parseDouble(split[1]);
                            //计算距离
                            double distance = locationUtils.compusedistance(poiLat, poiLng, lat, lng);

                            // The formatted value gets a "km" suffix, so a result of 3.14159 is
                            // sent as "3.14km".
                            mCallbackContext.success(df.format(distance) + "km");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        mCallbackContext.error("坐标格式错误");
                    }

                    break;
            }
        }
    };

    /**
     * 动态获取权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
                                          int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // A grant calls Z(). A denial only shows a toast, and the page's answer then comes from
        // the still-armed timer, which reports a timeout after five seconds.
        if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationUtils.mLocClient.Z();
        } else {
            Toast.makeText(cordova.getActivity(), "无法获取权限", Toast.LENGTH_SHORT).show();
        }
    }
}
