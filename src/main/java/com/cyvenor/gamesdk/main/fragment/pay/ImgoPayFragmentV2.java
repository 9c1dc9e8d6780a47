/*
 * Shows a fixed two-option payment screen for the "payment_info" argument, with a discount lookup
 * that can change the displayed price. onInitializeUI binds the views, preselects OneWechat and
 * installs the click handlers. onInitializeData requests the mode list and, when payable is
 * nonzero, a discount check whose result onRequestDiscountSuccess draws.
 * onRequestPayModeListSuccess only shows or hides the two option rows. The pay button maps
 * mCurrentPayType to "wxwap" or "aliapp" for the presenter's limit check, using amounts that
 * useCoupon adjusts with any coupon returned to onActivityResult.
 */
package com.cyvenor.gamesdk.main.fragment.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.CouponsEntity;
import com.cyvenor.gamesdk.entity.DiscountCheckInfo;
import com.cyvenor.gamesdk.entity.ImgoPaymentInfo;
import com.cyvenor.gamesdk.entity.PayModeInfo;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.contract.PayContract;
import com.cyvenor.gamesdk.main.params.DiscountCheckParams;
import com.cyvenor.gamesdk.main.params.LimitCheckParams;
import com.cyvenor.gamesdk.main.params.OrderParams;
import com.cyvenor.gamesdk.main.presenter.ImgoPayPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;
import com.cyvenor.gamesdk.sdk.GameSdkManager;
import com.cyvenor.gamesdk.util.LogUtil;
import com.cyvenor.gamesdk.util.StringUtils;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

import java.util.ArrayList;
import java.util.List;

public class ImgoPayFragmentV2 extends ImgoPayFragmentBase implements PayContract.PayListView {
    public static final String TAG = "ImgoPayFragmentV2";

    private enum PayTypeIndex {
        OneWechat,
        TwoAli,
    }

    /**
     * The type the pay button charges with. selectPayType keeps it in step with the checked radio
     * button; it starts at OneWechat.
     */
    public PayTypeIndex mCurrentPayType = PayTypeIndex.OneWechat;

    /**
     * Stays null until onInitializeUI reads the argument. The discount request and the pay button
     * are skipped while it is null.
     */
    @Nullable
    private ImgoPaymentInfo mImgoPaymentInfo;

    private ImgoGameSDKBar mBackBar;

    private TextView mProductNameTv;

    private TextView mTotalPriceTv;//总金额
    private TextView mRealPriceTv;//实付金额
    private TextView mDiscountTv;//优惠金额
    private TextView mDiscountNotAvailableTv;//优惠券不可用
    private RelativeLayout mDiscountRl;//优惠信息显隐

    private ArrayList<CouponsEntity> mCouponsEntities;
    /**
     * Coupon from the last successful result with request code 100. While it is null, orders use
     * the payment info's own amounts.
     */
    private CouponsEntity mSelectedCoupon;

    /**
     * Copies the payment info with createCopy so the stored instance keeps its original amounts.
     * With a coupon, amount becomes payable minus the remit and the coupon id is attached: payable
     * 600 with remit 100 gives amount 500. Without a coupon the copy is returned unchanged, and a
     * null input gives null.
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
     * Sets the real-price label from payable minus remit with a 元 suffix. onRequestDiscountSuccess
     * also writes this label, so whichever of the two runs last decides what is shown.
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
        return "imgo_game_sdk_fragment_pay_v2";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and a non-null "out_selected_coupons" extra
        // replaces the coupon. A cancelled result keeps the earlier one.
        switch (requestCode) {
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

    @Override
    public void onDestroy() {
        // Unlike ImgoPayFragment, there is no mode view to release here; cleanup is left to the
        // base class.
        super.onDestroy();
    }

    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo exceptionInfo) {
        super.onExceptionInfo(exceptionInfo);
        if (null != exceptionInfo) {
            // Each non-null error is shown as a short toast after the empty base handler has run.
            ToastUtil.showToastShort(exceptionInfo.getMessage());//Toast展示错误
        }
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);

        final ImgoPayPresenter presenter = getHostPresenter();
        // Without a host presenter or a network, neither the mode list nor the discount is
        // requested. The option rows then stay as laid out, and the prices stay as onInitializeUI
        // set them.
        if (null != presenter && checkNetwork()) {
            presenter.requestPayModeList();//请求支付方式

            //有应付金额时查询优惠
            if (null != mImgoPaymentInfo && 0 != mImgoPaymentInfo.getPayable()) {
                final DiscountCheckParams dcParams = new DiscountCheckParams();
                final String userId = UserManager.getInstance().getUserId();
                dcParams.unionId = (TextUtils.isEmpty(mImgoPaymentInfo.getUnionId()) ? UserManager.getInstance().getUnionId() : mImgoPaymentInfo.getUnionId());
                dcParams.loginAccount = mImgoPaymentInfo.getLoginAccount();
                dcParams.nickname = mImgoPaymentInfo.getNickname();
                dcParams.serverId = mImgoPaymentInfo.getServerId();
                dcParams.serverName = mImgoPaymentInfo.getServerName();
                dcParams.productId = mImgoPaymentInfo.getProductId();
                dcParams.productName = mImgoPaymentInfo.getProductName();
                dcParams.ext = mImgoPaymentInfo.getExt();
                dcParams.payable = mImgoPaymentInfo.getPayable();
                // The discount check starts from the full payable, not from getAmount, and carries
                // no coupon id.
                dcParams.amount = dcParams.payable;
                dcParams.userId = userId;
                dcParams.roleId = mImgoPaymentInfo.getRoleId();
                dcParams.roleName = mImgoPaymentInfo.getRoleName();
                dcParams.roleLevel = mImgoPaymentInfo.getRoleLevel();
                dcParams.roleVipLevel = mImgoPaymentInfo.getRoleVIPLevel();
                dcParams.roleGuildName = mImgoPaymentInfo.getRoleGuildName();
                dcParams.roleBalance = mImgoPaymentInfo.getRoleBalance();
                dcParams.roleBattlePower = mImgoPaymentInfo.getRoleBattlePower();

                // The reply arrives later through onRequestDiscountSuccess, which redraws the
                // price labels.
                presenter.discountCheck(dcParams);
            }
        }
    }

    @Override
    protected void onInitializeUI(@Nullable View view, @Nullable Bundle savedInstanceState) {
        mBackBar = findViewByName("igsb_pay_titleBar");
        mBackBar.setTitle(ResourceIds.getString("imgo_game_sdk_pay_center_title"));
        mBackBar.setComponentVisible(ImgoGameSDKBar.COMPONENT_BACK, false);
        mBackBar.setComponentVisible(ImgoGameSDKBar.COMPONENT_CLOSE, true);
        mBackBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int componentId) {
                if (ImgoGameSDKBar.COMPONENT_CLOSE == componentId) {
                    GameSdkManager.getInstance().onPayClosed();
                    getActivity().finish();
                }
            }
        });

        mProductNameTv = findViewByName("tv_pay_produceName");
        mTotalPriceTv = findViewByName("tv_pay_totalPrice");
        // The strike-through marks the total as the original price. It stays hidden unless a
        // discount result for a VIP shows it.
        mTotalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  //设置删除线
        mTotalPriceTv.setVisibility(View.GONE); //默认隐藏原价
        mRealPriceTv = findViewByName("tv_pay_realPrice");

        mDiscountRl = findViewByName("rl_discount");
        mDiscountTv = findViewByName("tv_discount");
        mDiscountNotAvailableTv = findViewByName("tv_discount_not_available");

        // The discount row stays hidden until onRequestDiscountSuccess reports a promotion.
        mDiscountRl.setVisibility(View.GONE);//默认隐藏优惠金额
        if (null != getArguments()) {
            mImgoPaymentInfo = getArguments().getParcelable("payment_info");
            if (null != mImgoPaymentInfo) {
                mRealPriceTv.setText(StringUtils.convertFenToYuanAnd2Decimal(mImgoPaymentInfo.getAmount()));
                mProductNameTv.setText(mImgoPaymentInfo.getProductName());
                mTotalPriceTv.setText(StringUtils.convertFenToYuanAnd2Decimal(mImgoPaymentInfo.getPayable()));
                // Real price and struck total both start at payable, without the 元 suffix. A
                // discount result or a returned coupon may later replace the real price.
                mRealPriceTv.setText(StringUtils.convertFenToYuanAnd2Decimal(mImgoPaymentInfo.getPayable()));
            }
        }

        //默认选中微信支付
        selectPayType(PayTypeIndex.OneWechat);

        // Tapping a row only changes the selected type; payment starts from btn_payment.
        findViewByName("rl_wxpay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(PayTypeIndex.OneWechat);
            }
        });

        findViewByName("rl_alipay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(PayTypeIndex.TwoAli);
            }
        });

        // Each tap builds new order params from mImgoPaymentInfo through useCoupon. Taps are
        // ignored when there is no presenter or payment info, and only logged when the user is not
        // logged in.
        findViewByName("btn_payment").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImgoPayPresenter hostPresenter = getHostPresenter();
                if (null == hostPresenter || null == mImgoPaymentInfo) {
                    return;
                }

                //如果未登录 不执行后面操作并打印Log
                if (!UserManager.getInstance().isLoggedIn()) {
                    Log.e(TAG, "未登录无法创建订单");
                    return;
                }

                final String userId = UserManager.getInstance().getUserId();

                final OrderParams orderParams = new OrderParams();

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


                // The limit check uses the post-coupon amount, the same value as
                // orderParams.amount.
                final LimitCheckParams limitCheckParams = new LimitCheckParams();
                limitCheckParams.userId = userId;
                limitCheckParams.amount = data.getAmount();

                // The mode strings sent here are the same ones onRequestPayModeListSuccess counts
                // in the server list.
                switch(mCurrentPayType) {
                    case OneWechat:
                        hostPresenter.costLimitCheck("wxwap", limitCheckParams, orderParams);
                        break;
                    case TwoAli:
                        hostPresenter.costLimitCheck("aliapp", limitCheckParams, orderParams);
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestCouponsSuccess(@Nullable ArrayList<CouponsEntity> result) {

    }

    @Override
    public void onRequestDiscountSuccess(@Nullable DiscountCheckInfo result) {
        // The total is hidden first so every result starts from the same state. A null result
        // leaves the prices exactly as onInitializeUI set them.
        mTotalPriceTv.setVisibility(View.GONE);

        if (null == result) {
            //原价
            return;
        }

        // Any nonzero discount counts as a promotion, and any vip value of 1 or more counts as
        // VIP.
        final boolean isPromotion = 0 != result.getDiscount();//是否有优惠
        final boolean isVip = (1 <= result.getVip()); //vip

        // Example: amount 1000 and discountAmount 200. With vip 1, the real price becomes 800, the
        // struck total 1000 is shown and the "-200" line turns black. With vip 0, the real price
        // stays 1000, the "-200" line turns grey and the not-available note appears.
        final int amount = result.getAmount();//原价
        final int discountAmount = result.getDiscountAmount();//优惠金额

        mTotalPriceTv.setText(StringUtils.convertFenToYuanAnd2Decimal(amount));

        if (isPromotion) {
            mDiscountTv.setText("-" + StringUtils.convertFenToYuanAnd2Decimal(discountAmount));
            mDiscountRl.setVisibility(View.VISIBLE);
            if (isVip) {
                //展示原价和优惠后的实付金额
                mRealPriceTv.setText(StringUtils.convertFenToYuanAnd2Decimal(amount - discountAmount));
                mTotalPriceTv.setVisibility(View.VISIBLE);

                //颜色切换黑色
                final int id = ResourceIds.getColorId("imgo_game_sdk_black");
                // The color id is looked up by name and resolved against the resources from
                // ImgoGameApplicationWrapper.
                final int color = ImgoGameApplicationWrapper.getResources().getColor(id);
                mDiscountTv.setTextColor(color);
                mDiscountNotAvailableTv.setVisibility(View.GONE);
            } else {
                //不折扣，按原价支付
                mRealPriceTv.setText(StringUtils.convertFenToYuanAnd2Decimal(amount));
                mTotalPriceTv.setVisibility(View.GONE);

                //颜色切换#999999
                final int id = ResourceIds.getColorId("imgo_game_sdk_color_999999");
                final int color = ImgoGameApplicationWrapper.getResources().getColor(id);
                mDiscountTv.setTextColor(color);
                mDiscountNotAvailableTv.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a promotion, both the struck total and the discount row are hidden, and the
            // real price keeps its earlier value.
            mTotalPriceTv.setVisibility(View.GONE);
            mDiscountRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPayModeListSuccess(List<PayModeInfo> result) {
        LogUtil.e(TAG, "onRequestPayModeListSuccess : " + result);
        // Counts server entries by type, skipping null entries and null types and ignoring unknown
        // types; only the zero checks below use these counts.
        int aliNum = 0;
        int wxNum = 0;
        for(int i = 0, n = result.size(); i < n; i++) {
            final PayModeInfo payModeInfo = result.get(i);
            if (null != payModeInfo) {
                final String type = payModeInfo.getType();
                if (null != type) {
                    switch(type) {
                        case "wxwap":
                            ++wxNum;
                            break;
                        case "aliapp":
                            ++aliNum;
                            break;
                    }
                }
            }
        }

        //不包含微信支付时仍保持显示
        if (0 == wxNum) {
            // The OneWechat row is kept visible even when the server list has no "wxwap" entry, so
            // the default selection can always be used.
            findViewByName("rl_wxpay").setVisibility(View.VISIBLE);
        }

        //若不包含支付宝 则隐藏
        if (0 == aliNum) {
            // The TwoAli row is hidden when no "aliapp" entry arrives. Nothing here shows it
            // again.
            findViewByName("rl_alipay").setVisibility(View.GONE);
        }
    }

    /**
     * Unchecks both buttons so that selectPayType leaves exactly one of them checked.
     */
    private final void resetPayTypes() {
        ((RadioButton)findViewByName("rb_wxpay")).setChecked(false);
        ((RadioButton)findViewByName("rb_alipay")).setChecked(false);
    }

    /**
     * OneWechat checks rb_wxpay and TwoAli checks rb_alipay.
     * mCurrentPayType is set last, after the radio buttons are updated.
     */
    public final void selectPayType(final PayTypeIndex payType) {
        resetPayTypes();

        switch(payType) {
            case OneWechat:
                ((RadioButton)findViewByName("rb_wxpay")).setChecked(true);
                break;
            case TwoAli:
                ((RadioButton)findViewByName("rb_alipay")).setChecked(true);
                break;
        }

        mCurrentPayType = payType;
    }
}
