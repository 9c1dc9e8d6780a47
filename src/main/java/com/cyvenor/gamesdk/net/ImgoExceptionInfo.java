package com.cyvenor.gamesdk.net;

/** A failed request as the views see it: the server's (or a local) error code and message. */
public class ImgoExceptionInfo {
    private final int code;
    private final String message;

    public ImgoExceptionInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ImgoExceptionInfo{code=" + code + ", message=" + message + "}";
    }
}
