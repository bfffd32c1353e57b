// Stands in for com.fenghj.android.utilslibrary.StatusBarUtils (readable twin of c_2).
package com.fenghj.android.utilslibrary;

import android.app.Activity;

public class StatusBarUtils {
    public static int getStatusBarHeight() { return c_2.a(); }
    public static void setTranslucentStatusBar(Activity activity) { c_2.e(activity); }
    public static void setMiuiStatusBarDarkMode(Activity activity, boolean dark) { c_2.d(activity, dark); }
    public static void setFlymeStatusBarDarkMode(Activity activity, boolean dark) { c_2.c(activity, dark); }
    public static void setStatusBarDarkMode(Activity activity, boolean dark) { c_2.b(activity, dark); }
    public static void setLightStatusBar(Activity activity, boolean dark) { c_2.b(activity, dark); }
}
