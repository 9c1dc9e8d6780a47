/*
 * Presenter of the gift detail screen: loads a gift with the user's coins and exchanges a virtual
 * gift for its code (the backend takes the coins and refuses when there are too few). Results
 * reach the view until onDestroy.
 */
package com.cyvenor.gamesdk.main.presenter;

import android.content.Context;

import com.cyvenor.gamesdk.entity.ExchangeVirtualPresentsInfo;
import com.cyvenor.gamesdk.entity.PresentsDetailInfo;
import com.cyvenor.gamesdk.main.contract.PresentsDetailContract;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.params.ExchangeVirtualPresentsParams;
import com.cyvenor.gamesdk.main.params.RequestPresentsInfoParams;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.util.Map;

public class PresentsDetailPresenter {
    private static final String PATH_GIFT_DETAIL = "/boon/gift/detail";
    private static final String PATH_EXCHANGE_VIRTUAL = "/boon/gift/exchange/virtual";

    private PresentsDetailContract mView;

    /**
     * @param context unused by the requests; may be null
     */
    public PresentsDetailPresenter(Context context, PresentsDetailContract view) {
        mView = view;
    }

    private static Map<String, String> withToken(Map<String, String> params) {
        String token = UserManager.getInstance().getToken();
        params.put("token", token == null ? "" : token);
        return params;
    }

    private void loading(boolean visible) {
        if (mView != null) {
            mView.toggleLoadingViewVisibility(visible);
        }
    }

    private void fail(ImgoExceptionInfo info) {
        loading(false);
        if (mView != null) {
            mView.onExceptionInfo(info);
        }
    }

    public void requestPresentsInfo(RequestPresentsInfoParams params) {
        loading(true);
        RewardsRequest.post(PATH_GIFT_DETAIL, withToken(params.toMap()), new RewardsRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                if (mView != null) {
                    mView.onRequestPresentsInfoSuccess(PresentsDetailInfo.fromJson(data));
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }

    public void exchangeVirtualPresents(ExchangeVirtualPresentsParams params) {
        loading(true);
        RewardsRequest.post(PATH_EXCHANGE_VIRTUAL, withToken(params.toMap()), new RewardsRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                if (mView != null) {
                    mView.onExchangeVirtualPresentsSuccess(ExchangeVirtualPresentsInfo.fromJson(data));
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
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
