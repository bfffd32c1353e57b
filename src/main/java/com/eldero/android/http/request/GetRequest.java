/*
 * Builds and sends a GET call. Query parameters are collected through chained addParam and
 * addParams calls. The protected execute passes them with the stored url to ApiService.get. Each
 * public execute then applies the RxSchedulers transformer and sends the raw response string to a
 * RequestCallBack through CallbackObserver. The public overloads differ only in lifecycle binding:
 * to the whole lifecycle, until a given event, or none.
 */
package com.eldero.android.http.request;

import com.trello.rxlifecycle2.LifecycleProvider;

import com.eldero.android.http.api.ApiService;
import com.eldero.android.http.common.RxSchedulers;
import com.eldero.android.http.observer.CallbackObserver;
import com.eldero.android.http.observer.RequestCallBack;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description:get请求
 */

public class GetRequest extends BaseRequest {

    /**
     * LinkedHashMap keeps parameters in insertion order; a repeated key replaces the earlier value
     * but keeps its first position.
     */
    protected Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest addParam(String key,String value) {
        // A pair with a null key or null value is dropped without error, and the builder is still
        // returned for chaining.
        if (null != key && null != value) {
            params.put(key,value);
        }
        return this;
    }

    public GetRequest addParams(Map<String,String> params) {
        if (null != params) {
            this.params.putAll(params);
        }
        return this;
    }

    protected <T> Observable<String> execute() {
        return create(ApiService.class).get(url,params);
    }

    public <E> void execute(LifecycleProvider<E> transformer, RequestCallBack<String> callBack) {
        // bindToLifecycle lets the provider end the stream with its lifecycle, so the callback is
        // not reached after that.
        execute().compose(transformer.bindToLifecycle()).compose(RxSchedulers.<String>applySchedulers()).subscribe(new CallbackObserver(callBack));
    }

    public <E> void execute(LifecycleProvider<E> transformer, E object, RequestCallBack<String> callBack) {
        execute().compose(transformer.bindUntilEvent(object)).compose(RxSchedulers.<String>applySchedulers()).subscribe(new CallbackObserver(callBack));
    }

    public void execute(RequestCallBack<String> callBack) {
        execute().compose(RxSchedulers.<String>applySchedulers()).subscribe(new CallbackObserver(callBack));
    }
}
