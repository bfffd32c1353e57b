/*
 * Stands in for the Baidu location SDK's LocationClient (obfuscated com.baidu.location.g_2), which
 * no registry serves. It has no position source of its own: start() reports the position a test
 * or the run has given through answer(...), and otherwise a failed fix (an error location type),
 * as the SDK calls back when it finds no position.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    private static BDLocation sAnswer;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public g_2(Context context) {
    }

    /** The position every client reports from now on; null: none. */
    public static void answer(BDLocation location) {
        sAnswer = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** start */
    public void Z() {
        started = true;
        final BDLocation location = sAnswer != null ? sAnswer : new BDLocation(BDLocation.TypeCriteriaException);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDAbstractLocationListener l : listeners) {
                if (started) l.onReceiveLocation(location);
            }
        });
    }

    /** stop */
    public void a0() {
        started = false;
    }

    /** isStarted */
    public boolean K() {
        return started;
    }
}
