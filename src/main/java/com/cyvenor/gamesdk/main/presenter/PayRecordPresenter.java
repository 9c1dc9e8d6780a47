/*
 * Presenter of the recharge records: loads the user's orders one page of PAGE_SIZE at a time.
 * Results reach the view until onDestroy.
 */
package com.cyvenor.gamesdk.main.presenter;

import com.cyvenor.gamesdk.entity.OrderRecordInfo;
import com.cyvenor.gamesdk.main.contract.OrderContract;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRecordPresenter {
    static final String PATH_ORDER_LIST = "/pay/order/list";

    public static final int PAGE_SIZE = 15;

    private OrderContract mView;

    public PayRecordPresenter(OrderContract view) {
        mView = view;
    }

    private void loading(boolean visible) {
        if (mView != null) {
            mView.toggleLoadingViewVisibility(visible);
        }
    }

    /**
     * Loads page (1-based) of the user's orders, newest first.
     */
    public void requestOrderList(String userId, int page) {
        final Map<String, String> params = new HashMap<>();
        params.put("userId", userId == null ? "" : userId);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(PAGE_SIZE));
        loading(true);
        PayRequest.post(PATH_ORDER_LIST, params, new PayRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                final List<OrderRecordInfo> list = OrderRecordInfo.fromJsonArray(data.optJSONArray("list"));
                if (mView != null) {
                    mView.onRequestOrderListSuccess(list);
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
