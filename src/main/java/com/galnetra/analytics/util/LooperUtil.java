/*
 * Returns the calling thread's Looper when it has one, otherwise the main Looper.
 */
package com.galnetra.analytics.util;

import android.os.Looper;

public class LooperUtil {

    public static Looper getOrCreateLooper(boolean s) {
        Looper looper = Looper.myLooper();
        if (looper != null)
            return looper;
        looper = Looper.getMainLooper();
        if (looper != null)
            return looper;
        if (s) {
            Looper.prepare();
            Looper.loop();
            return Looper.myLooper();
        }
        // Reached only when neither lookup found a Looper and s is false.
        return null;
    }
}
