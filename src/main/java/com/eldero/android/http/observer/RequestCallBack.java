/*
 * Callback pair that reports either a success value or a failure code and message.
 */
package com.eldero.android.http.observer;

public abstract class RequestCallBack<T> {
    public abstract void onFail(int code, String message);

    public abstract void onSuccess(T t);
}
