/*
 * Wraps RequestDao lookups and inserts in Observables that do the database work only when
 * subscribed.
 */
package com.eldero.android.http.request;

import com.fenghj.android.utilslibrary.v;
import com.eldero.android.http.common.RxSchedulers;

import io.reactivex.Observable;

public class RequestModle {

    //插入数据
    public Observable<Boolean> insertBean(final String flag, final String data) {
        // Exceptions thrown in this lambda, such as a null flag breaking the NOT NULL column,
        // reach subscribers through onError; threads are chosen by RxSchedulers.applySchedulers.
        return Observable.<Boolean>create(emitter -> {
                boolean isSuccess;
                // A row that already exists for flag is left untouched and false is emitted, so
                // insertBean("a","x") then insertBean("a","y") emits true then false, and data
                // stays "x".
                if(RequestDatabase.getInstance(v.a()).requestDao().query(flag) != null){
                    isSuccess = false;
                }else{
                    RequestBean model = new RequestBean();
                    model.setFlag(flag);
                    model.setData(data);
                    RequestDatabase.getInstance(v.a()).requestDao().insert(model);
                    isSuccess = true;
                }
                emitter.onNext(isSuccess);
                emitter.onComplete();
        }).compose(RxSchedulers.<Boolean>applySchedulers());
    }

    //查询数据
    public Observable<RequestBean> queryBean(final String flag) {
        return Observable.<RequestBean>create(emitter -> {
               RequestBean model = RequestDatabase.getInstance(v.a()).requestDao().query(flag);
                // When no row matches, model is null; RxJava 2 rejects null in onNext, so
                // the stream completes without a value.
                if (model != null) {
                    emitter.onNext(model);
                }
                emitter.onComplete();
        }).compose(RxSchedulers.<RequestBean>applySchedulers());
    }
}
