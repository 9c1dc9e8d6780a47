/*
 * Presenter of the game pack screen: lists the packs and exchanges one for its code, which the
 * view copies to the clipboard.
 */
package com.cyvenor.gamesdk.main.presenter;

import android.content.Context;

import com.cyvenor.gamesdk.entity.GamePacksInfo;
import com.cyvenor.gamesdk.main.contract.GamePacksView;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.params.GamePacksParams;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamePacksPresenter {
    private static final String PATH_PACKS_LIST = "/packs/list";
    private static final String PATH_PACKS_EXCHANGE = "/packs/exchange";

    /**
     * mView is final and never cleared, since there is no onDestroy, so results reach the view
     * whenever requests finish; the null checks only cover a null view given to the constructor.
     */
    private final GamePacksView mView;

    /**
     * @param context unused by the requests; may be null
     */
    public GamePacksPresenter(Context context, GamePacksView view) {
        mView = view;
    }

    private void loading(boolean visible) {
        if (mView != null) {
            mView.toggleLoadingViewVisibility(visible);
        }
    }

    /**
     * fail also hides loading, so each error path needs only this one call.
     */
    private void fail(ImgoExceptionInfo info) {
        loading(false);
        if (mView != null) {
            mView.onExceptionInfo(info);
        }
    }

    private static String userId() {
        String userId = UserManager.getInstance().getUserId();
        return userId == null ? "" : userId;
    }

    public void requestGamePacks(String token) {
        Map<String, String> params = new HashMap<>();
        // userId comes from UserManager and the token from the caller; either one becomes empty
        // when null.
        params.put("userId", userId());
        params.put("token", token == null ? "" : token);
        loading(true);
        RewardsRequest.post(PATH_PACKS_LIST, params, new RewardsRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                // The packs are read from the body's "list" array; optJSONArray gives null when
                // that key is absent.
                List<GamePacksInfo> list = GamePacksInfo.fromJsonArray(data.optJSONArray("list"));
                if (mView != null) {
                    mView.requestGamePacksListSuccess(list);
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }

    /**
     * Exchanges one pack; the view gets the pack's code.
     */
    public void exchange(GamePacksParams packsParams) {
        Map<String, String> params = packsParams.toMap();
        // This overwrites any userId in the map from toMap; no token is added here.
        params.put("userId", userId());
        loading(true);
        RewardsRequest.post(PATH_PACKS_EXCHANGE, params, new RewardsRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                if (mView != null) {
                    // optString gives "" when the body has no "code", so the view can receive an
                    // empty code.
                    mView.exchangeGamePacks(data.optString("code"));
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }
}
