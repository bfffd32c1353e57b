package com.eldero.android.platform.rxutils;

import g.d_2;

import java.util.concurrent.TimeUnit;

import rx.android.c.a_2;

/**
 * Emits a countdown once per second on the Android main thread. For example, countDown(3) emits 3,
 * 2, 1, 0 and then completes.
 */
public class RxCountDown {

    public static d_2<Integer> countDown(int time) {
        // A negative time is clamped to 0, which gives a single emission of 0.
        if (time < 0)
            time = 0;
        final int countTime = time;
        return d_2.t(0L, 1L, TimeUnit.SECONDS)
                .N(countTime + 1)
                .x(increaseTime -> countTime - increaseTime.intValue())
                .B(a_2.b());
    }

}
