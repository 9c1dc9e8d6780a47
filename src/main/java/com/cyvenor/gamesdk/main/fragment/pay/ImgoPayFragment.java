/*
 * Shows a payment screen for the ImgoPaymentInfo passed in the "payment_info" argument, lists pay
 * modes fetched through the host activity's presenter, and turns a tapped mode into an order
 * request. onInitializeUI fills the labels and installs the listeners, onInitializeData asks the
 * presenter for the mode list, and onRequestPayModeListSuccess passes that list to the mode view.
 * A coupon returned through onActivityResult is kept in mSelectedCoupon. Both the price label and
 * useCoupon read it, so the next mode tap builds its order with the reduced amount.
 */
package com.cyvenor.gamesdk.main.fragment.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.CouponsEntity;
import com.cyvenor.gamesdk.entity.DiscountCheckInfo;
import com.cyvenor.gamesdk.entity.ImgoPaymentInfo;
import com.cyvenor.gamesdk.entity.PayModeInfo;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.contract.PayContract;
import com.cyvenor.gamesdk.main.params.LimitCheckParams;
import com.cyvenor.gamesdk.main.params.OrderParams;
import com.cyvenor.gamesdk.main.presenter.ImgoPayPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.sdk.GameSdkManager;
import com.cyvenor.gamesdk.thirdparty.pay.PayModeUI;
import com.cyvenor.gamesdk.util.LogUtil;
import com.cyvenor.gamesdk.util.StringUtils;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the list-view callbacks, only the pay-mode list is acted on here; the coupon and discount
 * callbacks are left empty.
 */
public class ImgoPayFragment extends ImgoPayFragmentBase implements PayContract.PayListView {
    public static final String TAG = "ImgoPayFragment";

    /**
     * Stays null until onInitializeUI reads the argument. Every reader checks for null, so a
     * missing argument makes mode taps do nothing.
     */
    @Nullable
    private ImgoPaymentInfo mImgoPaymentInfo;

    private ImgoGameSDKBar mBackBar;

    private TextView mCurrentAccountTv;

    private TextView mProductNameTv;

    private TextView mTotalPriceTv;//总金额
    private TextView mRealPriceTv;//实付金额

    private ArrayList<CouponsEntity> mCouponsEntities;
    /**
     * Coupon from the last successful result with request code 100. While it is null, orders carry
     * the payment info's own amounts.
     */
    private CouponsEntity mSelectedCoupon;

    private PayModeUI.ImgoPayModeView mPayModeView;

    /**
     * Works on a copy from createCopy, so the stored payment info keeps its original amounts
     * across taps. With a coupon, amount becomes payable minus the coupon's remit and the coupon
     * id is attached: payable 1000 with remit 300 gives amount 700. Without a coupon the copy is
     * returned unchanged, and a null input gives null.
     */
    @Nullable
    private ImgoPaymentInfo useCoupon(ImgoPaymentInfo src) {
        if (null == src) {
            return null;
        }
        final ImgoPaymentInfo dst = src.createCopy(src);
        if (null != mSelectedCoupon) {
            dst.setPayable(src.getPayable());
            dst.setAmount(src.getPayable() - mSelectedCoupon.getAmountRemit());
            dst.setCouponId(mSelectedCoupon.getCouponId());
        }
        return dst;
    }

    /**
     * Refreshes only the real-price label, using the same payable-minus-remit value that useCoupon
     * later sends. For payable 1000 and remit 300 it formats 700 and appends 元. Does nothing if
     * the coupon, the label or the payment info is null.
     */
    private synchronized void actualAmount(final CouponsEntity couponsEntity) {
        if (null != couponsEntity && null != mRealPriceTv && null != mImgoPaymentInfo) {
            final int remit = couponsEntity.getAmountRemit();
            final String amount = StringUtils.convertFenToYuanAnd2Decimal(mImgoPaymentInfo.getPayable() - remit) + "元";
            mRealPriceTv.setText(amount);
        }
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_pay";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and a non-null "out_selected_coupons" extra
        // replaces the coupon. A cancelled or empty result keeps the earlier choice.
        switch(requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        final CouponsEntity couponsEntity = data.getParcelableExtra("out_selected_coupons");
                        if (null != couponsEntity) {
                            mSelectedCoupon = couponsEntity;
                            actualAmount(mSelectedCoupon);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Clearing the reference after destroy makes onRequestPayModeListSuccess drop any list that
     * arrives later, because it checks mPayModeView for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPayModeView) {
            mPayModeView.destroy();
            mPayModeView = null;
        }
    }

    /**
     * Adds a short toast with the error message on top of the base handling, which does nothing in
     * ImgoPayFragmentBase.
     */
    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo exceptionInfo) {
        super.onExceptionInfo(exceptionInfo);
        if (null != exceptionInfo) {
            ToastUtil.showToastShort(exceptionInfo.getMessage());//Toast展示错误
        }
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);

        final ImgoPayPresenter presenter = getHostPresenter();
        // The mode list is requested only when a host presenter exists and checkNetwork passes;
        // otherwise the mode view stays empty. The reply comes back through
        // onRequestPayModeListSuccess.
        if (null != presenter && checkNetwork()) {
            presenter.requestPayModeList();//请求支付方式

            if (null != mImgoPaymentInfo && 0 == mImgoPaymentInfo.getPayable()) {
            }
        }
    }

    @Override
    protected void onInitializeUI(@Nullable View view, @Nullable Bundle savedInstanceState) {
        mBackBar = findViewByName("igsb_pay_titleBar");
        mBackBar.setTitle(ResourceIds.getString("imgo_game_sdk_pay_center_title"));
        // Component 1 is hidden and component 2 is shown. Tapping 2 reports the close to
        // GameSdkManager before finishing the host activity.
        mBackBar.setComponentVisible(ImgoGameSDKBar.COMPONENT_BACK,false);
        mBackBar.setComponentVisible(ImgoGameSDKBar.COMPONENT_CLOSE,true);
        mBackBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int componentId) {
                if (ImgoGameSDKBar.COMPONENT_CLOSE == componentId) {
                    GameSdkManager.getInstance().onPayClosed();
                    getActivity().finish();
                }
            }
        });


        mCurrentAccountTv = findViewByName("tv_pay_currentAccount");

        mProductNameTv = findViewByName("tv_pay_produceName");

        mTotalPriceTv = findViewByName("tv_pay_totalPrice");

        mPayModeView = findViewByName("ipml_pay_payModeList");

        mRealPriceTv = findViewByName("tv_pay_realPrice");
        if (null != getArguments()) {
            mImgoPaymentInfo = getArguments().getParcelable("payment_info");
            if (null != mImgoPaymentInfo) {
                // The real price starts from amount and the total from payable. Both are converted
                // from fen and get a 元 suffix.
                mRealPriceTv.setText(StringUtils.convertFenToYuanAnd2Decimal(mImgoPaymentInfo.getAmount())+"元");
                mProductNameTv.setText(mImgoPaymentInfo.getProductName());
                mTotalPriceTv.setText(StringUtils.convertFenToYuanAnd2Decimal(mImgoPaymentInfo.getPayable()) + "元");

                // If the payment info has an empty login account, the account name from
                // UserManager is shown instead.
                final String loginAccount = TextUtils.isEmpty(mImgoPaymentInfo.getLoginAccount()) ? UserManager.getInstance().getAccountName() : mImgoPaymentInfo.getLoginAccount();
                mCurrentAccountTv.setText(String.format("当前账号：%s", loginAccount));
            }
        }

        // Each tap builds new params from mImgoPaymentInfo, so a coupon chosen after an earlier
        // tap applies to the next one.
        mPayModeView.setOnModeClickedListener(new PayModeUI.OnModeClickedListener() {
            @Override
            public void onClicked(String mode) {
                final ImgoPayPresenter hostPresenter = getHostPresenter();
                if (null == hostPresenter || null == mImgoPaymentInfo) {
                    return;
                }

                //如果未登录 不执行后面操作并打印Log
                if (!UserManager.getInstance().isLoggedIn()) {
                    Log.e(TAG,"未登录无法创建订单");
                    return;
                }

                final String userId = UserManager.getInstance().getUserId();

                final OrderParams orderParams = new OrderParams();

                // data cannot be null here, because mImgoPaymentInfo was checked above.
                final ImgoPaymentInfo data = useCoupon(mImgoPaymentInfo);
                // If the payment info has no union id, the logged-in user's union id is used.
                orderParams.unionId = (TextUtils.isEmpty(data.getUnionId()) ? UserManager.getInstance().getUnionId() : data.getUnionId());
                orderParams.loginAccount = data.getLoginAccount();
                orderParams.nickname = data.getNickname();
                orderParams.serverId = data.getServerId();
                orderParams.serverName = data.getServerName();
                orderParams.productId = data.getProductId();
                orderParams.productName = data.getProductName();
                orderParams.ext = data.getExt();
                orderParams.couponId = data.getCouponId();
                orderParams.payable = data.getPayable();
                orderParams.amount = data.getAmount();
                orderParams.userId = userId;
                orderParams.roleId = data.getRoleId();
                orderParams.roleName = data.getRoleName();
                orderParams.roleLevel = data.getRoleLevel();
                orderParams.roleVipLevel = data.getRoleVIPLevel();
                orderParams.roleGuildName = data.getRoleGuildName();
                orderParams.roleBalance = data.getRoleBalance();
                orderParams.roleBattlePower = data.getRoleBattlePower();


                // The limit check gets the post-coupon amount, the same value that goes into
                // orderParams.amount.
                final LimitCheckParams limitCheckParams = new LimitCheckParams();
                limitCheckParams.userId = userId;
                limitCheckParams.amount = data.getAmount();

                // The tapped mode string goes to the presenter unchanged, together with both
                // parameter sets.
                hostPresenter.costLimitCheck(mode, limitCheckParams, orderParams);
            }
        });
    }

    @Override
    public void onRequestCouponsSuccess(@Nullable ArrayList<CouponsEntity> result) {

    }

    @Override
    public void onRequestDiscountSuccess(@Nullable DiscountCheckInfo result) {

    }

    @Override
    public void onRequestPayModeListSuccess(List<PayModeInfo> result) {
        LogUtil.e(TAG,"onRequestPayModeListSuccess : " + result);
        if (null != mPayModeView) {
            LogUtil.e(TAG,"mPayModeView != null" + result);
            //显示
            mPayModeView.setColumnNum(null == result ? 0 : result.size());
            mPayModeView.setModeList(result);
        }
    }
}
