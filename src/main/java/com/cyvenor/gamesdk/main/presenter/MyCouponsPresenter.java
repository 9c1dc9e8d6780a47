/*
 * Presenter of one coupon tab: asks the backend for the user's coupons of one state (0 available,
 * 1 overdue). When its view is a fragment whose arguments carry the tab's state under
 * "coupons_state" (as ImgoMyCouponFragment.newInstance writes it), the request starts as soon as
 * the presenter is made. Results reach the view until onDestroy.
 */
package com.cyvenor.gamesdk.main.presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cyvenor.gamesdk.entity.CouponsEntity;
import com.cyvenor.gamesdk.main.contract.MyCouponsView;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.JsonParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponsPresenter {
    private static final String PATH_COUPON_LIST = "/coupon/list";
    private static final String KEY_COUPONS_STATE = "coupons_state";

    private MyCouponsView mView;

    public MyCouponsPresenter(MyCouponsView view) {
        mView = view;
        if (view instanceof Fragment) {
            Bundle args = ((Fragment) view).getArguments();
            if (args != null && args.containsKey(KEY_COUPONS_STATE)) {
                requestCoupons(args.getInt(KEY_COUPONS_STATE));
            }
        }
    }

    private void loading(boolean visible) {
        if (mView != null) {
            mView.toggleLoadingViewVisibility(visible);
        }
    }

    /**
     * Loads the coupons of one state: 0 available, 1 overdue.
     */
    public void requestCoupons(int state) {
        Map<String, String> params = new HashMap<>();
        String userId = UserManager.getInstance().getUserId();
        String token = UserManager.getInstance().getToken();
        params.put("userId", userId == null ? "" : userId);
        params.put("token", token == null ? "" : token);
        params.put("state", String.valueOf(state));
        loading(true);
        RewardsRequest.post(PATH_COUPON_LIST, params, new RewardsRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                List<CouponsEntity> list = JsonParser.toList(data.optJSONArray("list"), CouponsEntity::fromJson);
                if (mView != null) {
                    mView.onRequestCouponsSuccess(list);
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
