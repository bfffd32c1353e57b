// Stands in for com.fenghj.android.utilslibrary.v (Utils): holds the application context set at start-up.
package com.fenghj.android.utilslibrary;

import android.content.Context;

public class v {
    private static Context sContext;

    /** init: called from Application.onCreate before any other utility. */
    public static void d(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** getApp */
    public static Context a() { return sContext; }

    /** getContext */
    public static Context b() { return sContext; }
}
