/*
 * Presenter of the user-centre profile screen: logs the session out on the server, then clears it
 * in UserManager and tells the view. After onDestroy results are dropped.
 */
package com.cyvenor.gamesdk.main.presenter;

import com.cyvenor.gamesdk.main.contract.UserInfoView;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.provider.DataProvider;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Owns a DataProvider created along with it, so onDestroy both clears the view and releases that
 * provider. A logout answer that arrives later is dropped by the provider and leaves UserManager
 * untouched.
 */
public class UserInfoPresenter {
    private static final String PATH_LOGOUT = "/passport/logout";

    private final DataProvider mProvider = new DataProvider();
    private UserInfoView mView;

    public UserInfoPresenter(UserInfoView view) {
        mView = view;
    }

    public void onDestroy() {
        mView = null;
        mProvider.release();
    }

    public void logout(String token, String userId, String account) {
        // A null token, userId or account is sent as an empty string, so the map never holds null.
        Map<String, String> params = new HashMap<>();
        params.put("token", token == null ? "" : token);
        params.put("userId", userId == null ? "" : userId);
        params.put("account", account == null ? "" : account);
        loading(true);
        mProvider.post(PATH_LOGOUT, params, new DataProvider.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                // The local session is cleared only after the server accepts. On failure,
                // UserManager keeps the user and only the error reaches the view.
                UserManager.getInstance().logout();
                if (mView != null) {
                    mView.onSDKLogoutSuccess();
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                loading(false);
                if (mView != null) {
                    mView.onExceptionInfo(info);
                }
            }
        });
    }

    private void loading(boolean visible) {
        if (mView != null) {
            mView.toggleLoadingViewVisibility(visible);
        }
    }
}
