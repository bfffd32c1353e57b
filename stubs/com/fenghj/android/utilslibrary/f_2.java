// Stands in for com.fenghj.android.utilslibrary.f_2 (ClickUtils).
package com.fenghj.android.utilslibrary;

import android.os.SystemClock;

public class f_2 {
    private static final long MIN_INTERVAL = 500;
    private static long sLast = Long.MIN_VALUE / 2;

    /** isFastClick: true when the previous accepted click was less than 500 ms ago (a clock that restarted, as between tests, is no repeat). */
    public static synchronized boolean a() {
        long now = SystemClock.elapsedRealtime();
        if (now >= sLast && now - sLast < MIN_INTERVAL) return true;
        sLast = now;
        return false;
    }
}
