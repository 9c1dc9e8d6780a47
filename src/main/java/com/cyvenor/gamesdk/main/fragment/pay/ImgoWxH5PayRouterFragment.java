/*
 * Opens WeChat for an H5 payment, then asks the server whether the payment went through.
 * onInitializeData reads the serialized PayOrderInfo from the arguments and hands its url to
 * PayWebContainerActivity. When a result for REQUEST_CODE_OPEN_WX comes back, the host presenter
 * is asked to query the payment by the stored order id. If the query succeeds, the hosting
 * ImgoPayActivity is closed. If it fails, a dialog offers to query again or to cancel, which
 * reports the cancellation to GameSdkManager and closes the page. mPayOrderInfo ties the launch
 * and the query together, so nothing is queried when the arguments carried no order.
 */
package com.cyvenor.gamesdk.main.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.PayOrderInfo;
import com.cyvenor.gamesdk.main.activity.pay.ImgoPayActivity;
import com.cyvenor.gamesdk.main.activity.pay.PayWebContainerActivity;
import com.cyvenor.gamesdk.main.contract.PayContract;
import com.cyvenor.gamesdk.main.params.WxH5PayQueryParams;
import com.cyvenor.gamesdk.main.presenter.ImgoPayPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.sdk.GameSdkManager;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.widget.ImgoCommonDialog;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

/**
 * 微信支付中转页:该页面只是主要用于调起微信
 */

public class ImgoWxH5PayRouterFragment extends ImgoPayFragmentBase implements PayContract.PayResultView {

    public static final String TAG = "ImgoWxH5PayRouterFragme";
    /**
     * Only results carrying this request code start a payment query; all other codes just go to
     * super.
     */
    private static final int REQUEST_CODE_OPEN_WX = 10;

    private ImgoGameSDKBar mBar;
    private PayOrderInfo mPayOrderInfo;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_pay_router";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult...");
        // resultCode and data are not checked, so the server's answer alone decides whether the
        // page closes or the retry dialog appears.
        if (requestCode == REQUEST_CODE_OPEN_WX) {
            queryPayResult();
        }
    }

    private void callActivityFinish() {
        FragmentActivity activity = getActivity();
        // The page only closes when ImgoPayActivity hosts it; under any other activity it stays
        // open after success or cancel.
        if (activity != null && activity instanceof ImgoPayActivity && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private void queryPayResult() {
        ImgoPayPresenter presenter = getHostPresenter();
        // If there is no presenter or no order, no request is sent, so neither onQuerySuccess nor
        // onExceptionInfo will follow and the page just waits.
        if (presenter != null && mPayOrderInfo != null) {
            WxH5PayQueryParams params = new WxH5PayQueryParams();
            params.orderId = mPayOrderInfo.orderId;
            presenter.queryWxH5PayResult(params);
        }
    }

    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo info) {
        // Every error reported while the fragment is in its activity leads to the retry dialog,
        // and each retry that fails again opens a new one.
        super.onExceptionInfo(info);
        showUnReadResultDialog();
    }


    private void showUnReadResultDialog() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ImgoCommonDialog dialog = new ImgoCommonDialog(activity);
        dialog.setTitle("提示");
        dialog.setContent("未查询到充值结果,是否再次查询？");
        // Back cannot dismiss the dialog, so the user must choose to retry or to cancel the
        // payment.
        dialog.setCancelable(false);
        dialog.setLeftButton(ResourceIds.getString("imgo_game_sdk_pay_center_query_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInterfaceHelper.dismiss(dialog);
                GameSdkManager.getInstance().onPayCancel();
                callActivityFinish();//关闭当前Activity
            }
        });
        dialog.setRightButton(ResourceIds.getString("imgo_game_sdk_pay_center_query_again"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInterfaceHelper.dismiss(dialog);
                queryPayResult();//查询充值结果
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        if (getArguments() != null) {
            // The key must match the one the caller used when building the arguments, or
            // mPayOrderInfo stays null.
            mPayOrderInfo = (PayOrderInfo) getArguments().getSerializable("wx_pay_order_info");
            // With no order or an empty url, WeChat is never opened, so no activity result ever
            // triggers a query.
            if (mPayOrderInfo != null && !TextUtils.isEmpty(mPayOrderInfo.url)) {
                //调起微信
                PayWebContainerActivity.startLoadWeChatPay(this, mPayOrderInfo.url);
            }
        }
    }

    @Override
    protected void onInitializeUI(@Nullable View root, @Nullable Bundle savedInstanceState) {
        mBar = findViewByName("igsb_pay_titleBar");
        mBar.setTitle("微信支付跳转");
        mBar.setComponentVisible(ImgoGameSDKBar.COMPONENT_BACK, false);
        mBar.setComponentVisible(ImgoGameSDKBar.COMPONENT_CLOSE, false);
    }


    /**
     * This is the presenter's callback for a successful query, and its only effect is to close the
     * pay page.
     */
    @Override
    public void onQuerySuccess() {
        //通知Activity关闭
        callActivityFinish();
    }
}
