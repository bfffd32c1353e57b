// Stands in for com.fenghj.android.utilslibrary.NetUtils: Wi-Fi check on the network l reports.
package com.fenghj.android.utilslibrary;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    public static boolean isWifiConnected() {
        NetworkInfo info = l.active();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
