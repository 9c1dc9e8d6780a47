package com.cyvenor.android.analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.util.LogUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.reyun.tracking.sdk.Tracking;

import java.util.concurrent.atomic.AtomicBoolean;

public class TrackingAnalytics {
    private static final String TAG = TrackingAnalytics.class.getSimpleName();

    private volatile AtomicBoolean initialized = new AtomicBoolean(false);

    public void init(Application application) {
        String appKey = UserInterfaceHelper.getMetaData("TRACKING_APPKEY");
        String channel = UserInterfaceHelper.getMetaData("TRACKING_CHANNEL");
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(channel)) {
            this.initialized.set(false);
            return;
        }

        this.initialized.set(true);
        Tracking.initWithKeyAndChannelId(application, appKey, channel);
        Log.i(TAG, "# >>> initWithKeyAndChannelId: " + appKey + ", " + channel);
    }

    public void onLoginSuccess(int loginType, @Nullable String userId, String accountId, String token,
                               boolean success, String reason) {
        if (this.initialized.get()) {
            if (2 == loginType) {
                this.onRegister("", accountId, true);
            }

            Tracking.setLoginSuccessBusiness(accountId);
            Log.i(TAG, "# >>> setLoginSuccessBusiness: " + accountId);
        }
    }

    public void onRegister(String appId, String accountId, boolean success) {
        if (this.initialized.get()) {
            if (success) {
                Tracking.setRegisterWithAccountID(accountId);
                LogUtil.i(TAG, "# >>> setRegisterWithAccountID: " + accountId);
            }
        }
    }

    public void onOrder(String accountId, String userId, String orderId, int payType,
                        String productId, String productName,
                        String currency, int amount, String extData1, String extData2, String extData3, String extData4,
                        String extData5, boolean success, String extData6) {
        if (this.initialized.get()) {
            if (success) {
                Tracking.setOrder(orderId, currency, amount / 100.0f);
            }
        }
    }

    public void onPayment(String accountId, String userId, String orderId, int payType,
                          String productId, String productName,
                          String currency, int amount, String extData1, String extData2, String extData3, String extData4,
                          String extData5, boolean success, String extData6) {
        if (this.initialized.get()) {
            if (success) {
                String payChannel = "unknown";
                switch (payType) {
                    case 1:
                        payChannel = "weixinpay";
                        break;
                    case 2:
                        payChannel = "alipay";
                        break;
                }

                Tracking.setPayment(orderId, payChannel, currency, (amount / 100.0f));
            }
        }
    }

    public void onExit(Activity activity){
        if (this.initialized.get()) {
            Tracking.exitSdk();
            Log.i(TAG, "# >>> exitSdk");
        }
    }
}
