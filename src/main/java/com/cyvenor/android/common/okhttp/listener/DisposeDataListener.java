package com.cyvenor.android.common.okhttp.listener;

import com.cyvenor.android.common.okhttp.exception.OkHttpException;
import com.cyvenor.android.common.okhttp.response.RequestContext;

/** Receives a request's result on the main thread. */
public interface DisposeDataListener {
    void onSuccess(RequestContext requestContext, Object responseObj);

    void onFailure(RequestContext requestContext, OkHttpException e);
}
