/*
 * Presenter of the shipment screen: asks the backend for a shipment's tracking by express company
 * code and tracking number. Results reach the view until onDestroy.
 */
package com.cyvenor.gamesdk.main.presenter;

import com.cyvenor.gamesdk.entity.ExpressInfo;
import com.cyvenor.gamesdk.main.contract.LogisticsInfoView;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.params.ExpressQueryParams;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.util.Map;

public class LogisticsInfoPresenter {
    private static final String PATH_EXPRESS = "/boon/express";

    /**
     * onDestroy clears this, and every callback checks it.
     */
    private LogisticsInfoView mView;

    public LogisticsInfoPresenter(LogisticsInfoView view) {
        mView = view;
    }

    private void loading(boolean visible) {
        if (mView != null) {
            mView.toggleLoadingViewVisibility(visible);
        }
    }

    public void requestExpressInfo(ExpressQueryParams queryParams) {
        Map<String, String> params = queryParams.toMap();
        String userId = UserManager.getInstance().getUserId();
        String token = UserManager.getInstance().getToken();
        // These are set after toMap, so they overwrite any userId or token it returned; null
        // becomes empty.
        params.put("userId", userId == null ? "" : userId);
        params.put("token", token == null ? "" : token);
        loading(true);
        RewardsRequest.post(PATH_EXPRESS, params, new RewardsRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                // Loading is hidden first on both success and error, so the spinner is not left
                // showing whatever the body holds.
                loading(false);
                if (mView != null) {
                    // ExpressInfo is built from the whole body, not from a nested key.
                    mView.onRequestExpressInfoSuccess(ExpressInfo.fromJson(data));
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

    /**
     * Drops the view, so answers that arrive later are ignored.
     */
    public void onDestroy() {
        mView = null;
    }
}
