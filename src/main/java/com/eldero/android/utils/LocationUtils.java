package com.eldero.android.utils;

import android.content.Context;
import android.os.Handler;

/**
 * JSSDK 使用的定位工具，与 GetLocationUtil 相同
 */
public class LocationUtils extends GetLocationUtil {
    public LocationUtils(Context context, Handler handler) {
        super(context, handler);
    }
}
