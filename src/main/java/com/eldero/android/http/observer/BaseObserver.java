package com.eldero.android.http.observer;

import com.eldero.android.http.exception.ApiException;
import com.eldero.android.http.exception.ExceptionEngine;

import d.a.s;
import d.a.x.b_2;

/**
 * Routes stream events to onSuccess and onFail; subscribe and complete are no-ops.
 */
public abstract class BaseObserver<T> implements s<T> {
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
        // Every error is mapped to an ApiException before reaching subclasses.
        onFail(ExceptionEngine.handleException(th));
    }

    public abstract void onFail(ApiException apiException);

    @Override
    public void onSubscribe(b_2 b_2Var) {
    }

    public abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
