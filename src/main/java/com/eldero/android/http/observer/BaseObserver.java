/*
 * Adapts RxJava's Observer to two callbacks: each item goes to onSuccess, and any error is first
 * converted by ExceptionEngine into an ApiException and then passed to onFail.
 */
package com.eldero.android.http.observer;

import com.eldero.android.http.exception.ApiException;
import com.eldero.android.http.exception.ExceptionEngine;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        onFail(ExceptionEngine.handleException(e));
    }

    public abstract void onFail(ApiException apiException);

    /**
     * The Disposable is not kept, so subclasses cannot cancel the subscription through it.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    public abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
