/*
 * The pay dialog the game opens (through the SDK's pay entry) for one ImgoPaymentInfo. It owns the
 * ImgoPayPresenter and shows one pay screen at a time in its container: the pay fragment (V1 lists
 * the server's modes, V2 offers WeChat / Alipay with a discount lookup) and, once an order is
 * placed, the WeChat H5 route for it. Presenter answers are passed to the screen on show when it
 * implements the matching PayContract view, so an answer for a screen that was replaced is
 * dropped. Closing it (back) reports GameSdkManager.onPayClosed.
 */
package com.cyvenor.gamesdk.main.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyvenor.gamesdk.entity.CouponsEntity;
import com.cyvenor.gamesdk.entity.DiscountCheckInfo;
import com.cyvenor.gamesdk.entity.ImgoPaymentInfo;
import com.cyvenor.gamesdk.entity.PayModeInfo;
import com.cyvenor.gamesdk.entity.PayOrderInfo;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.contract.PayContract;
import com.cyvenor.gamesdk.main.fragment.pay.ImgoPayFragment;
import com.cyvenor.gamesdk.main.fragment.pay.ImgoPayFragmentV2;
import com.cyvenor.gamesdk.main.fragment.pay.ImgoWxH5PayRouterFragment;
import com.cyvenor.gamesdk.main.presenter.ImgoPayPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.sdk.GameSdkManager;
import com.cyvenor.gamesdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgoPayActivity extends BaseDialogActivity implements PayContract.PayHost {
    public static final String EXTRA_PAYMENT_INFO = "payment_info";
    public static final String EXTRA_PAY_VERSION = "pay_version";
    /** Pay screen listing the server's modes (ImgoPayFragment). */
    public static final int PAY_VERSION_V1 = 1;
    /** Pay screen with WeChat / Alipay and a discount lookup (ImgoPayFragmentV2); the default. */
    public static final int PAY_VERSION_V2 = 2;

    private ImgoPayPresenter mPresenter;
    private int mContainerId;
    private View mLoadingFrame;

    public static void start(Context context, ImgoPaymentInfo info) {
        start(context, info, PAY_VERSION_V2);
    }

    /**
     * Opens the pay dialog for info with the given screen version (PAY_VERSION_V1 or _V2).
     */
    public static void start(Context context, ImgoPaymentInfo info, int version) {
        final Intent intent = new Intent(context, ImgoPayActivity.class);
        intent.putExtra(EXTRA_PAYMENT_INFO, info);
        intent.putExtra(EXTRA_PAY_VERSION, version);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_pay";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Made before the base class lays out the screen, so a pay screen always finds it.
        mPresenter = new ImgoPayPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mContainerId = ResourceIds.getId("fl_pay_container");
        mLoadingFrame = findViewByName("loading_frame");
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        // A recreated activity gets its screen back from the fragment manager.
        if (getCurrentFragment() == null) {
            final Intent intent = getIntent();
            showPay(intent == null ? null : (ImgoPaymentInfo) intent.getParcelableExtra(EXTRA_PAYMENT_INFO));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Nullable
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(mContainerId);
    }

    private void replaceFragment(@NonNull Fragment fragment, @NonNull String tag) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(mContainerId, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the pay screen of the version the intent asks for, with param as its "payment_info".
     * Without payment info there is nothing to pay: a toast, then the dialog closes.
     */
    @Override
    public void showPay(ImgoPaymentInfo param) {
        if (param == null) {
            ToastUtil.showToastShort(ResourceIds.getString("imgo_game_sdk_pay_info_invalid"));
            finishActivity();
            return;
        }
        final Intent intent = getIntent();
        final int version = intent == null ? PAY_VERSION_V2 : intent.getIntExtra(EXTRA_PAY_VERSION, PAY_VERSION_V2);
        final Fragment fragment;
        final String tag;
        if (version == PAY_VERSION_V1) {
            fragment = new ImgoPayFragment();
            tag = ImgoPayFragment.TAG;
        } else {
            fragment = new ImgoPayFragmentV2();
            tag = ImgoPayFragmentV2.TAG;
        }
        final Bundle args = new Bundle();
        args.putParcelable("payment_info", param);
        fragment.setArguments(args);
        replaceFragment(fragment, tag);
    }

    /**
     * Replaces the pay screen with the WeChat H5 route for the placed order.
     */
    @Override
    public void showWxH5PayRouter(PayOrderInfo param) {
        if (param == null || TextUtils.isEmpty(param.url)) {
            return;
        }
        final ImgoWxH5PayRouterFragment fragment = new ImgoWxH5PayRouterFragment();
        final Bundle args = new Bundle();
        args.putSerializable("wx_pay_order_info", param);
        fragment.setArguments(args);
        replaceFragment(fragment, ImgoWxH5PayRouterFragment.TAG);
    }

    @Override
    public void toggleLoadingViewVisibility(boolean isVisible) {
        if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Activity hostActivity() {
        return this;
    }

    /**
     * Closes the dialog without a payment: the game hears onPayClosed.
     */
    @Override
    public void finishActivity() {
        if (!isFinishing()) {
            GameSdkManager.getInstance().onPayClosed();
            finish();
        }
    }

    @Override
    public void onAliPaySuccess() {
        GameSdkManager.getInstance().onPaySuccess();
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public ImgoPayPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Goes to the screen on show when it is a pay view (each shows errors its own way); with no
     * such screen the message is shown as a toast.
     */
    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo info) {
        final Fragment fragment = getCurrentFragment();
        if (fragment instanceof PayContract.PayView) {
            ((PayContract.PayView) fragment).onExceptionInfo(info);
        } else if (info != null && !TextUtils.isEmpty(info.getMessage())) {
            ToastUtil.showToastShort(info.getMessage());
        }
    }

    @Override
    public void onRequestPayModeListSuccess(@NonNull List<PayModeInfo> infoList) {
        final Fragment fragment = getCurrentFragment();
        if (fragment instanceof PayContract.PayListView) {
            ((PayContract.PayListView) fragment).onRequestPayModeListSuccess(infoList);
        }
    }

    @Override
    public void onRequestCouponsSuccess(@Nullable ArrayList<CouponsEntity> couponList) {
        final Fragment fragment = getCurrentFragment();
        if (fragment instanceof PayContract.PayListView) {
            ((PayContract.PayListView) fragment).onRequestCouponsSuccess(couponList);
        }
    }

    @Override
    public void onRequestDiscountSuccess(@Nullable DiscountCheckInfo discountCheckInfo) {
        final Fragment fragment = getCurrentFragment();
        if (fragment instanceof PayContract.PayListView) {
            ((PayContract.PayListView) fragment).onRequestDiscountSuccess(discountCheckInfo);
        }
    }

    /**
     * The order was paid: the game hears of it, then the route screen closes the dialog.
     */
    @Override
    public void onQuerySuccess() {
        GameSdkManager.getInstance().onPaySuccess();
        final Fragment fragment = getCurrentFragment();
        if (fragment instanceof PayContract.PayResultView) {
            ((PayContract.PayResultView) fragment).onQuerySuccess();
        } else if (!isFinishing()) {
            finish();
        }
    }
}
