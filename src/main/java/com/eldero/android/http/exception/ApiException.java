package com.eldero.android.http.exception;

/**
 * @Description:请求异常，带错误码和提示信息
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
