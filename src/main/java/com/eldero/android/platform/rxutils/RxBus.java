/*
 * Process-wide event bus built on one RxJava subject. Posts wrap a code, a uri string and content
 * in an RxEventMsg, or send any object directly. Subscribers get a typed or filtered view of the
 * same hot stream and receive only events posted after they subscribe.
 */
package com.eldero.android.platform.rxutils;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    /**
     * volatile lets the double-checked lazy init in getInstace publish a fully constructed
     * instance to other threads.
     */
    private volatile static RxBus INSTANCE;
    /**
     * The subject is wrapped in SerializedSubject, so posts from any thread go to the same stream.
     */
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    /**
     * 提供一个全局的
     */
    public static RxBus getInstace() {
        if (INSTANCE == null) {
            synchronized (RxBus.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RxBus();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 派发事件(包含code和内容)
     */
    public <T> void post(int code, T content) {
        // Uses the empty uri, which matches toObservable(code), since that also filters on the
        // empty string.
        post(code, "", content);
    }

    /**
     * 派发事件(包含code、uri和内容)
     */
    public <T> void post(int code, String uri, T content) {
        RxEventMsg<T> rxEventMsg = new RxEventMsg<>();
        rxEventMsg.code = code;
        rxEventMsg.uri = uri;
        rxEventMsg.content = content;
        post(rxEventMsg);
    }

    /**
     * 派发事件(直接传递RxEventMsg)
     *
     * @param rxEventMsg
     */
    public void post(RxEventMsg<?> rxEventMsg) {
        // PublishSubject keeps no history. Subscribers without observeOn receive the event on the
        // posting thread, during this call.
        subject.onNext(rxEventMsg);
    }

    /**
     * 派发事件(包含uri和内容)
     */
    public <T> void post(String uri, T content) {
        post(0, uri, content);
    }

    /**
     * 转为通用的Rx订阅事件
     *
     * @param code 限定事件类型(如果广播只需要code那就传一个)
     */
    public rx.Observable<RxEventMsg> toObservable(int code) {
        return toObservable(code, "");
    }

    /**
     * 转为通用的Rx订阅事件
     *
     * @param code 限定事件类型
     * @param uri  限定接收人(做简单的点对点)
     */
    public rx.Observable<RxEventMsg> toObservable(final int code, final String uri) {
        // Both fields must match, so post(5, "a", x) reaches toObservable(5, "a") but not
        // toObservable(5). A message whose uri is null makes equals throw.
        return toObservable(RxEventMsg.class)
                .filter(rxEventMsg -> rxEventMsg.code == code && rxEventMsg.uri.equals(uri));
    }

    /**
     * 转为指定类型的Rx订阅事件
     *
     * @param eventType
     */
    public <T> rx.Observable<T> toObservable(Class<T> eventType) {
        // ofType filters and casts, so any posted object of that class is delivered, not just an
        // RxEventMsg.
        return subject.ofType(eventType);
    }

    /**
     * 转为通用的Rx订阅事件(code为0的事件)
     *
     * @param uri 限定接收人(做简单的点对点)
     */
    public rx.Observable<RxEventMsg> toObservable(String uri) {
        return toObservable(0, uri);
    }
}
