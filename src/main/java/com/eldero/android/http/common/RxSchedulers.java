/*
 * Supplies one shared transformer that runs upstream work on the RxJava io scheduler and delivers
 * results on the Android main thread.
 */
package com.eldero.android.http.common;

import io.reactivex.ObservableTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxSchedulers {
    static final ObservableTransformer<?, ?> schedulersTransformer = upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    /**
     * The unchecked cast holds because the transformer only changes threads and leaves the item
     * type as it is.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return (ObservableTransformer<T, T>) schedulersTransformer;
    }
}
