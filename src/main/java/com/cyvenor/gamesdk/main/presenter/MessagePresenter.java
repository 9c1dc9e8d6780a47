/*
 * Presenter of the message centre: lists the user's messages, marks one read and deletes one
 * through the backend, reporting to the MessageContract view until onDestroy.
 */
package com.cyvenor.gamesdk.main.presenter;

import android.content.Context;

import com.cyvenor.android.api.ApiClient;
import com.cyvenor.android.common.okhttp.exception.OkHttpException;
import com.cyvenor.android.common.okhttp.listener.DisposeDataHandle;
import com.cyvenor.android.common.okhttp.listener.DisposeDataListener;
import com.cyvenor.android.common.okhttp.response.RequestContext;
import com.cyvenor.gamesdk.entity.MessageInfo;
import com.cyvenor.gamesdk.main.contract.MessageContract;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MessagePresenter {
    private static final String PATH_LIST = "/message/list";
    private static final String PATH_READ = "/message/read";
    private static final String PATH_DELETE = "/message/delete";

    /**
     * onData declares no checked exception, and post does not wrap the call in a catch.
     */
    private interface DataCallback {
        void onData(JSONObject data);
    }

    /**
     * onDestroy clears this; both results and errors check it before use.
     */
    private MessageContract mView;

    /**
     * The context is not needed for the requests (the list screen passes null); the view gets
     * every result.
     */
    public MessagePresenter(Context context, MessageContract view) {
        mView = view;
    }

    public void onDestroy() {
        mView = null;
    }

    public void requestMessageList(String userId) {
        Map<String, String> params = new HashMap<>();
        // A null id is sent as empty and kept that way, because post fills userId only when the
        // key is missing, not when its value is empty.
        params.put("userId", userId == null ? "" : userId);
        post(PATH_LIST, params, new DataCallback() {
            @Override
            public void onData(JSONObject data) {
                if (mView != null) {
                    mView.onRequestMessageListSuccess(MessageInfo.listFromJson(data));
                }
            }
        });
    }

    public void readMessage(String messageId) {
        Map<String, String> params = new HashMap<>();
        // No userId is put here, so post adds the logged-in user's id.
        params.put("messageId", messageId == null ? "" : messageId);
        post(PATH_READ, params, new DataCallback() {
            @Override
            public void onData(JSONObject data) {
                if (mView != null) {
                    mView.onReadMessageSuccess();
                }
            }
        });
    }

    public void deleteMessage(String messageId) {
        Map<String, String> params = new HashMap<>();
        // As in readMessage, post adds the logged-in user's id.
        params.put("messageId", messageId == null ? "" : messageId);
        post(PATH_DELETE, params, new DataCallback() {
            @Override
            public void onData(JSONObject data) {
                if (mView != null) {
                    mView.onDelMessageSuccess();
                }
            }
        });
    }

    private void post(String path, Map<String, String> params, final DataCallback callback) {
        // Only a missing key is filled, so the id passed to requestMessageList is sent as it is,
        // even when empty.
        if (!params.containsKey("userId")) {
            String userId = UserManager.getInstance().getUserId();
            params.put("userId", userId == null ? "" : userId);
        }
        String token = UserManager.getInstance().getToken();
        // The token always comes from UserManager and replaces any token already in the map.
        params.put("token", token == null ? "" : token);
        loading(true);
        ApiClient.getInstance().request(ApiClient.BASE_URL + path, params, new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(RequestContext ctx, Object responseObj) {
                // Loading is hidden before the callback; a body that is not a JSONObject becomes
                // an empty object, so callbacks never receive null.
                loading(false);
                callback.onData(responseObj instanceof JSONObject ? (JSONObject) responseObj : new JSONObject());
            }

            @Override
            public void onFailure(RequestContext ctx, OkHttpException e) {
                loading(false);
                if (mView != null) {
                    // Failures keep the code and message of the OkHttpException.
                    mView.onExceptionInfo(new ImgoExceptionInfo(e.getCode(), e.getMsg()));
                }
            }
        }, JSONObject.class));
    }

    private void loading(boolean visible) {
        if (mView != null) {
            mView.toggleLoadingViewVisibility(visible);
        }
    }
}
