/*
 * Event envelope carried by RxBus: an int code, a uri string and typed content, with a constructor
 * for each combination and plain accessors.
 */
package com.eldero.android.platform.rxutils;

public class RxEventMsg<T> {
    /**
     * These defaults decide which RxBus subscriptions match. A message built with only a code
     * keeps uri "", as toObservable(code) expects. One built with only a uri keeps code 0, as
     * toObservable(uri) expects.
     */
    public static final String EMPTY_URI = "";
    public static final int EMPTY = 0;
    public int code = EMPTY;
    public String uri = EMPTY_URI;
    public T content = null;



    public RxEventMsg() {}

    public RxEventMsg(int code, T content) {
        this.code = code;
        this.content = content;
    }

    public RxEventMsg(String uri, T content) {
        this.uri = uri;
        this.content = content;
    }

    public RxEventMsg(int code, String uri, T content) {
        this.code = code;
        this.uri = uri;
        this.content = content;
    }

    public RxEventMsg(int code) {
        this.code = code;
    }

    public RxEventMsg(String uri) {
        this.uri = uri;
    }

    public RxEventMsg(T content) {
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }


}
