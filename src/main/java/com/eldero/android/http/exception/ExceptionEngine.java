package com.eldero.android.http.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * @Description:把请求中的异常转成ApiException
 */
public class ExceptionEngine {

    public static final int UNKNOWN = 1000;    //未知错误
    public static final int PARSE_ERROR = 1001;    //解析错误
    public static final int NETWORK_ERROR = 1002;    //网络错误

    public static ApiException handleException(Throwable e) {
        if (e instanceof HttpException) {
            //HTTP错误，错误码为状态码
            return new ApiException(((HttpException) e).code(), "网络错误", e);
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            return new ApiException(NETWORK_ERROR, "网络连接异常", e);
        } else if (e instanceof org.json.JSONException || e instanceof com.alibaba.fastjson.JSONException) {
            return new ApiException(PARSE_ERROR, "解析错误", e);
        }
        return new ApiException(UNKNOWN, e.getMessage(), e);
    }
}
