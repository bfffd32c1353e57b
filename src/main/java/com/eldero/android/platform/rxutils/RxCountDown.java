/*
 * Builds a once-per-second countdown observable that delivers on the Android main thread.
 */
package com.eldero.android.platform.rxutils;

import rx.Observable;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class RxCountDown {

    public static Observable<Integer> countDown(int time) {
        if (time < 0)
            time = 0;
        final int countTime = time;
        // take(n + 1) includes the final zero. For countDown(3), ticks 0..3 map to 3, 2, 1, 0,
        // with the first emitted at once. Negative input was clamped, so it emits just 0.
        return Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(countTime + 1)
                .map(increaseTime -> countTime - increaseTime.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
