/*
 * Posts one reward request through ApiClient and hands the answer's data object to a callback on
 * the main thread, or turns a failure (server refusal, network or parse error) into an
 * ImgoExceptionInfo.
 */
package com.cyvenor.gamesdk.main.presenter;

import com.cyvenor.android.api.ApiClient;
import com.cyvenor.android.common.okhttp.exception.OkHttpException;
import com.cyvenor.android.common.okhttp.listener.DisposeDataHandle;
import com.cyvenor.android.common.okhttp.listener.DisposeDataListener;
import com.cyvenor.android.common.okhttp.response.RequestContext;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Shared by the reward presenters, which add the token themselves before calling post. The class
 * holds no state and cannot be instantiated from outside. post sends params unchanged. A JSON
 * object answer goes to onData, any other answer becomes an empty JSONObject, and server or
 * network failures come back through onError.
 */
final class RewardsRequest {
    static final int PARSE_ERROR = -2;

    interface Callback {
        /**
         * onData may throw JSONException, so callers can parse strictly and let post turn the
         * failure into onError.
         */
        void onData(JSONObject data) throws JSONException;

        void onError(ImgoExceptionInfo info);
    }

    private RewardsRequest() {
    }

    static void post(String path, Map<String, String> params, final Callback callback) {
        ApiClient.getInstance().request(ApiClient.BASE_URL + path, params, new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(RequestContext ctx, Object responseObj) {
                JSONObject data = responseObj instanceof JSONObject ? (JSONObject) responseObj : new JSONObject();
                // A JSONException from the callback is reported through the same callback's
                // onError as PARSE_ERROR, so the caller's error path still runs.
                try {
                    callback.onData(data);
                } catch (JSONException e) {
                    callback.onError(new ImgoExceptionInfo(PARSE_ERROR, "数据解析失败"));
                }
            }

            @Override
            public void onFailure(RequestContext ctx, OkHttpException e) {
                callback.onError(new ImgoExceptionInfo(e.getCode(), e.getMsg()));
            }
        }, JSONObject.class));
    }
}
