// Stands in for com.fenghj.android.utilslibrary.m (RomUtils): MIUI / Flyme detection.
package com.fenghj.android.utilslibrary;

import android.os.Build;
import android.text.TextUtils;

public class m {
    /** isFlyme */
    public static boolean b() { return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"); }

    /** isMiui */
    public static boolean c() { return !TextUtils.isEmpty(prop("ro.miui.ui.version.name")); }

    private static String prop(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
