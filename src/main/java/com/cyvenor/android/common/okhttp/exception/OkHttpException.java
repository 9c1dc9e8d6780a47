package com.cyvenor.android.common.okhttp.exception;

/**
 * A failed request: the server's non-zero code and message, -1 for a network error, -2 for an answer that
 * could not be read.
 */
public class OkHttpException extends Exception {
    public static final int NETWORK_ERROR = -1;
    public static final int PARSE_ERROR = -2;

    private final int code;
    private final String msg;

    public OkHttpException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
