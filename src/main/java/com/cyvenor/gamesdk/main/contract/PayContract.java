/*
 * Callback interfaces for payment. The list view receives pay modes, coupons and the discount
 * check, where coupons and discount may be null, and the result view is told when the order query
 * succeeds. PayHost combines them with starting a payment, routing to WeChat H5 pay, loading
 * toggling, Alipay success, finishing the Activity and access to the presenter.
 */
package com.cyvenor.gamesdk.main.contract;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.CouponsEntity;
import com.cyvenor.gamesdk.entity.DiscountCheckInfo;
import com.cyvenor.gamesdk.entity.ImgoPaymentInfo;
import com.cyvenor.gamesdk.entity.PayModeInfo;
import com.cyvenor.gamesdk.entity.PayOrderInfo;
import com.cyvenor.gamesdk.main.presenter.ImgoPayPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付相关
 *
 */

public interface PayContract {
    interface PayView {
        void onExceptionInfo(@Nullable ImgoExceptionInfo info);
    }

    interface PayListView extends PayView {
        void onRequestPayModeListSuccess(@NonNull List<PayModeInfo> infoList);

        /**
         * Both the coupon list and the discount info below may be null, for example when nothing
         * applies.
         */
        void onRequestCouponsSuccess(@Nullable ArrayList<CouponsEntity> couponList);

        void onRequestDiscountSuccess(@Nullable DiscountCheckInfo discountCheckInfo);
    }

    interface PayResultView extends PayView {
        void onQuerySuccess();
    }

    interface PayHost extends BaseView, PayListView, PayResultView {
        void showPay(ImgoPaymentInfo param);

        /**
         * Receives the order info used to route to the WeChat H5 payment.
         */
        void showWxH5PayRouter(PayOrderInfo param);

        void toggleLoadingViewVisibility(boolean isVisible);

        Activity hostActivity();

        void finishActivity();

        void onAliPaySuccess();

        ImgoPayPresenter getPresenter();
    }
}
