package com.eldero.android.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.g_2;
import com.fenghj.android.utilslibrary.v;

/**
 * 百度定位：mLocClient 启动后，定位成功以 what=456 的消息发给 handler，
 * Bundle 中有 latitude、longitude、addrStr、city、district；定位失败发 what=123。
 */
public class GetLocationUtil {
    public g_2 mLocClient;

    public GetLocationUtil(Handler handler) {
        this(v.b(), handler);
    }

    public GetLocationUtil(Context context, final Handler handler) {
        mLocClient = new g_2(context);
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                int type = location.getLocType();
                if (type != BDLocation.TypeGPSLocation && type != BDLocation.TypeNetWorkLocation && type != BDLocation.TypeOffLineLocation) {
                    handler.sendEmptyMessage(123);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", location.getLatitude());
                bundle.putDouble("longitude", location.getLongitude());
                bundle.putString("addrStr", location.getAddrStr());
                bundle.putString("city", location.getCity());
                bundle.putString("district", location.getDistrict());
                Message msg = handler.obtainMessage(456);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 两点间距离(km)
     */
    public double compusedistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378.137;
    }
}
