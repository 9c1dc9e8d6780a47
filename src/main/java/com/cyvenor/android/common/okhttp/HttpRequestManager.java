package com.cyvenor.android.common.okhttp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

/** Keeps the requests in flight by id, with their tag and call, so they can be cancelled. */
public final class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Integer> tags = new HashMap<>();
    private final Map<Integer, Call> calls = new HashMap<>();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public int nextRequestId() {
        return ids.incrementAndGet();
    }

    public synchronized void register(int requestId, int tag) {
        tags.put(requestId, tag);
    }

    public synchronized void bindCall(int requestId, Call call) {
        if (tags.containsKey(requestId)) {
            calls.put(requestId, call);
        }
    }

    /** Forgets the request and cancels its call if it is still running. */
    public synchronized void remove(int requestId) {
        tags.remove(requestId);
        Call call = calls.remove(requestId);
        if (call != null && !call.isExecuted()) {
            call.cancel();
        }
    }
}
