package com.cyvenor.android.common.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/** Builds the SDK's requests. */
public final class RequestFactory {
    private RequestFactory() {
    }

    /** A form-encoded POST of the parameters (null values sent empty). */
    public static Request createPostRequest(String url, RequestParams params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
