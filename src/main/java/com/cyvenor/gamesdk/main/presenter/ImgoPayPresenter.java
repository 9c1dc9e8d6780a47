/*
 * Presenter of the pay activity: fetches the pay modes, checks a discount, runs the cost-limit
 * check and, when it passes, places the order and routes it to the order's pay page; then asks
 * whether that order was paid. Every answer goes to the PayHost, which passes it to the pay screen
 * on show. Answers after onDestroy are dropped.
 */
package com.cyvenor.gamesdk.main.presenter;

import android.text.TextUtils;

import com.cyvenor.gamesdk.entity.DiscountCheckInfo;
import com.cyvenor.gamesdk.entity.PayModeInfo;
import com.cyvenor.gamesdk.entity.PayOrderInfo;
import com.cyvenor.gamesdk.main.contract.PayContract;
import com.cyvenor.gamesdk.main.params.DiscountCheckParams;
import com.cyvenor.gamesdk.main.params.LimitCheckParams;
import com.cyvenor.gamesdk.main.params.OrderParams;
import com.cyvenor.gamesdk.main.params.WxH5PayQueryParams;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImgoPayPresenter {
    static final String PATH_PAY_MODES = "/pay/modes";
    static final String PATH_DISCOUNT = "/pay/discount";
    static final String PATH_LIMIT_CHECK = "/pay/limit/check";
    static final String PATH_ORDER = "/pay/order";
    static final String PATH_QUERY = "/pay/query";

    /** Code of the error given when no pay mode was chosen. */
    public static final int CODE_NO_PAY_MODE = -3;
    /** Code of the error given when the order has not been paid (yet). */
    public static final int CODE_UNPAID = -4;
    /** Code of the error given when the order came back without a pay page. */
    public static final int CODE_NO_PAY_URL = -5;

    private static final int STATUS_PAID = 1;

    private PayContract.PayHost mHost;

    public ImgoPayPresenter(PayContract.PayHost host) {
        mHost = host;
    }

    private void loading(boolean visible) {
        if (mHost != null) {
            mHost.toggleLoadingViewVisibility(visible);
        }
    }

    private void fail(ImgoExceptionInfo info) {
        loading(false);
        if (mHost != null) {
            mHost.onExceptionInfo(info);
        }
    }

    public void requestPayModeList() {
        loading(true);
        PayRequest.post(PATH_PAY_MODES, new HashMap<String, String>(), new PayRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                final List<PayModeInfo> list = PayModeInfo.fromJsonArray(data.optJSONArray("list"));
                if (mHost != null) {
                    mHost.onRequestPayModeListSuccess(list);
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }

    public void discountCheck(DiscountCheckParams params) {
        PayRequest.post(PATH_DISCOUNT, params.toMap(), new PayRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                if (mHost != null) {
                    mHost.onRequestDiscountSuccess(DiscountCheckInfo.fromJson(data));
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                if (mHost != null) {
                    mHost.onExceptionInfo(info);
                }
            }
        });
    }

    /**
     * Checks that the user may spend limitParams.amount and, if so, places the order with the
     * given mode. An empty mode is refused with CODE_NO_PAY_MODE before anything is sent.
     */
    public void costLimitCheck(final String mode, LimitCheckParams limitParams, final OrderParams orderParams) {
        if (TextUtils.isEmpty(mode)) {
            fail(new ImgoExceptionInfo(CODE_NO_PAY_MODE, "请选择支付方式"));
            return;
        }
        loading(true);
        PayRequest.post(PATH_LIMIT_CHECK, limitParams.toMap(), new PayRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                if (mHost != null) {
                    placeOrder(mode, orderParams);
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }

    private void placeOrder(String mode, OrderParams orderParams) {
        final Map<String, String> params = orderParams.toMap();
        params.put("mode", mode);
        PayRequest.post(PATH_ORDER, params, new PayRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                final PayOrderInfo order = PayOrderInfo.fromJson(data);
                if (TextUtils.isEmpty(order.orderId) || TextUtils.isEmpty(order.url)) {
                    fail(new ImgoExceptionInfo(CODE_NO_PAY_URL, "订单创建失败"));
                    return;
                }
                loading(false);
                if (mHost != null) {
                    mHost.showWxH5PayRouter(order);
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }

    /**
     * Asks whether the order was paid: paid gives onQuerySuccess, anything else (also "not paid
     * yet") an error the route screen answers with its query-again dialog.
     */
    public void queryWxH5PayResult(WxH5PayQueryParams params) {
        loading(true);
        PayRequest.post(PATH_QUERY, params.toMap(), new PayRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                if (STATUS_PAID != data.optInt("status")) {
                    fail(new ImgoExceptionInfo(CODE_UNPAID, "未查询到充值结果"));
                    return;
                }
                loading(false);
                if (mHost != null) {
                    mHost.onQuerySuccess();
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }

    /**
     * Drops the host, so answers that arrive later are ignored.
     */
    public void onDestroy() {
        mHost = null;
    }
}
