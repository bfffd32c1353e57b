// Stands in for com.fenghj.android.utilslibrary.k (LogUtils) and its Builder k.a_2.
package com.fenghj.android.utilslibrary;

import android.text.TextUtils;
import android.util.Log;

public class k {
    private static boolean sOn = true;
    private static String sTag = "LogUtils";

    /** d(Object...) with the global tag */
    public static void C(Object... contents) { r(sTag, contents); }

    /** dTag(tag, Object...) */
    public static void r(String tag, Object... contents) {
        if (sOn) Log.d(TextUtils.isEmpty(tag) ? sTag : tag, TextUtils.join(" ", contents));
    }

    /** Builder: b = setLogSwitch, a = setGlobalTag. */
    public static class a_2 {
        public a_2 b(boolean on) { sOn = on; return this; }
        public a_2 a(String tag) { sTag = tag; return this; }
    }
}
