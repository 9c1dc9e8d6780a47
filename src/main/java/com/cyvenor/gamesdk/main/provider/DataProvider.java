/*
 * The passport presenters' data source: posts one signed request through ApiClient and hands the
 * answer's data object to a callback on the main thread, or a failure (server refusal, network or
 * parse error) as an ImgoExceptionInfo. Answers that arrive after release() are dropped.
 */
package com.cyvenor.gamesdk.main.provider;

import com.cyvenor.android.api.ApiClient;
import com.cyvenor.android.common.okhttp.exception.OkHttpException;
import com.cyvenor.android.common.okhttp.listener.DisposeDataHandle;
import com.cyvenor.android.common.okhttp.listener.DisposeDataListener;
import com.cyvenor.android.common.okhttp.response.RequestContext;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.util.Map;

public class DataProvider {
    public static final int PARSE_ERROR = -2;

    public interface Callback {
        void onData(JSONObject data);

        void onError(ImgoExceptionInfo info);
    }

    private volatile boolean mReleased;

    /**
     * Posts to ApiClient.BASE_URL + path.
     */
    public void post(String path, Map<String, String> params, final Callback callback) {
        ApiClient.getInstance().request(ApiClient.BASE_URL + path, params, new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(RequestContext ctx, Object responseObj) {
                if (mReleased) {
                    return;
                }
                JSONObject data = responseObj instanceof JSONObject ? (JSONObject) responseObj : new JSONObject();
                try {
                    callback.onData(data);
                } catch (RuntimeException e) {
                    callback.onError(new ImgoExceptionInfo(PARSE_ERROR, "数据解析失败"));
                }
            }

            @Override
            public void onFailure(RequestContext ctx, OkHttpException e) {
                if (!mReleased) {
                    callback.onError(new ImgoExceptionInfo(e.getCode(), e.getMsg()));
                }
            }
        }, JSONObject.class));
    }

    /**
     * Adds the signed-in user's "userId" and "token" to the params and returns them.
     */
    public Map<String, String> withSession(Map<String, String> params) {
        String userId = UserManager.getInstance().getUserId();
        String token = UserManager.getInstance().getToken();
        params.put("userId", userId == null ? "" : userId);
        params.put("token", token == null ? "" : token);
        return params;
    }

    public void release() {
        mReleased = true;
    }
}
