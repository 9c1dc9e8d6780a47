/*
 * Posts one pay request through ApiClient with the logged-in user's id and token added, and hands
 * the answer's data object to a callback on the main thread, or turns a failure (server refusal,
 * network or parse error) into an ImgoExceptionInfo.
 */
package com.cyvenor.gamesdk.main.presenter;

import com.cyvenor.android.api.ApiClient;
import com.cyvenor.android.common.okhttp.exception.OkHttpException;
import com.cyvenor.android.common.okhttp.listener.DisposeDataHandle;
import com.cyvenor.android.common.okhttp.listener.DisposeDataListener;
import com.cyvenor.android.common.okhttp.response.RequestContext;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.util.Map;

final class PayRequest {
    static final int PARSE_ERROR = -2;

    interface Callback {
        void onData(JSONObject data);

        void onError(ImgoExceptionInfo info);
    }

    private PayRequest() {
    }

    /**
     * Sends params plus "token" and, when params has none, "userId" of the logged-in user.
     */
    static void post(String path, Map<String, String> params, final Callback callback) {
        final UserManager userManager = UserManager.getInstance();
        if (!params.containsKey("userId") || params.get("userId").isEmpty()) {
            final String userId = userManager.getUserId();
            params.put("userId", userId == null ? "" : userId);
        }
        final String token = userManager.getToken();
        params.put("token", token == null ? "" : token);
        ApiClient.getInstance().request(ApiClient.BASE_URL + path, params, new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(RequestContext ctx, Object responseObj) {
                callback.onData(responseObj instanceof JSONObject ? (JSONObject) responseObj : new JSONObject());
            }

            @Override
            public void onFailure(RequestContext ctx, OkHttpException e) {
                callback.onError(new ImgoExceptionInfo(e.getCode(), e.getMsg()));
            }
        }, JSONObject.class));
    }
}
