package com.eldero.android.http.observer;

import com.eldero.android.http.exception.ApiException;

/**
 * @Description:把请求结果交给RequestCallBack
 */
public class CallbackObserver extends BaseObserver<String> {

    private final RequestCallBack<String> callBack;

    public CallbackObserver(RequestCallBack<String> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String s) {
        if (callBack != null) {
            callBack.onSuccess(s);
        }
    }

    @Override
    public void onFail(ApiException apiException) {
        if (callBack != null) {
            callBack.onFail(apiException.getCode(), apiException.getMessage());
        }
    }
}
