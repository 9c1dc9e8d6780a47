package com.cyvenor.android.common.okhttp.response;

import com.cyvenor.android.common.okhttp.listener.DisposeDataHandle;

/** One request's id, a caller's extra value and the handle its result goes to. */
public class RequestContext<T> {
    private final int requestId;
    private final T extra;
    private final DisposeDataHandle handle;

    public RequestContext(int requestId, T extra, DisposeDataHandle handle) {
        this.requestId = requestId;
        this.extra = extra;
        this.handle = handle;
    }

    public int getRequestId() {
        return requestId;
    }

    public T getExtra() {
        return extra;
    }

    public DisposeDataHandle getHandle() {
        return handle;
    }
}
