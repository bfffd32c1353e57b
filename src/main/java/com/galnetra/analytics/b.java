package com.galnetra.analytics;

import android.app.Activity;

/**
 * 页面埋点：页面离开（onPause）时上报页面名，由 {@link j} 发送
 */
public class b {

    public static void a(Activity activity) {
        j.send(j.event("page", activity.getClass().getSimpleName(), null, null));
    }
}
