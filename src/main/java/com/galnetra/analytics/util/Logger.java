/*
 * Gated wrappers over android.util.Log: every call asks the provider for the current
 * AnalyticsConfig at call time, so logging follows the latest config, and nothing is printed until
 * setLogProvider has been given a provider whose config enables logs.
 */
package com.galnetra.analytics.util;

import android.util.Log;

import com.galnetra.analytics.AnalyticsConfig;

public class Logger {
    private static Provider<AnalyticsConfig> provider;

    public static void debug(String tag, String message) {
        if (isEnabled())
            Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        if (isEnabled())
            Log.e(tag, message);
    }

    public static void errorWithException(String tag, String message, Throwable throwable) {
        if (isEnabled())
            Log.e(tag, message, throwable);
    }

    public static void setLogProvider(Provider<AnalyticsConfig> logProvider) {
        provider = logProvider;
    }

    /**
     * A missing provider and a null config both count as disabled, so messages logged before setup
     * are dropped.
     */
    private static boolean isEnabled() {
        final AnalyticsConfig p = provider != null ? provider.get() : null;
        return p != null && p.isLogEnabled();
    }

    public static void warn(String tag, String message) {
        if (isEnabled())
            Log.w(tag, message);
    }

    public static void warnWithException(String tag, String message, Throwable throwable) {
        if (isEnabled())
            Log.w(tag, message, throwable);
    }
}
