// Stands in for com.fenghj.android.utilslibrary.NetworkUtils (readable twin of l).
package com.fenghj.android.utilslibrary;

public class NetworkUtils {
    public static boolean isConnected() { return l.c(); }
}
