package com.eldero.android.http.common;

import d.a.r;

import io.reactivex.android.b.a_2;

public class RxSchedulers {
    /**
     * Runs upstream work on a background scheduler and delivers results on the Android main
     * thread.
     */
    static final r<?, ?> schedulersTransformer = lVar -> lVar.subscribeOn(d.a.e0.a_2.b()).observeOn(a_2.a());

    /**
     * One shared transformer cast to any type; safe because it never touches element values.
     */
    public static <T> r<T, T> applySchedulers() {
        return (r<T, T>) schedulersTransformer;
    }
}
