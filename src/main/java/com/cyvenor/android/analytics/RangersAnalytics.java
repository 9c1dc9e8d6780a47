package com.cyvenor.android.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyvenor.gamesdk.util.UserInterfaceHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class RangersAnalytics {
    private static final String TAG = RangersAnalytics.class.getSimpleName();

    private static Class<?> appLogClass, initConfigClass, helperClass;
    private static Method onResumeMethod, onPauseMethod;

    public RangersAnalytics() {
        try {
            appLogClass = Class.forName("com.bytedance.applog.AppLog");
            initConfigClass = Class.forName("com.bytedance.applog.InitConfig");
            helperClass = Class.forName("com.bytedance.applog.GameReportHelper");

            onResumeMethod = appLogClass.getMethod("onResume", Context.class);
            onPauseMethod = appLogClass.getMethod("onPause", Context.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private volatile AtomicBoolean initialized = new AtomicBoolean(false);

    public void init(Application application) {
        Context context = application.getApplicationContext();
        if (null == context || null == initConfigClass || null == appLogClass) {
            return;
        }

        String appId = UserInterfaceHelper.getMetaData("RANGERS_APP_LOG_APP_ID");
        String channel = UserInterfaceHelper.getMetaData("RANGERS_APP_LOG_CHANNEL");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channel)) {
            this.initialized.set(false);
            return;
        }

        // AppLog is accessed through reflection so it stays an optional dependency
        try {
            Constructor<?> constructor = initConfigClass.getDeclaredConstructor(String.class, String.class);
            Object initConfig = constructor.newInstance(appId, channel);

            initConfigClass.getMethod("setUriConfig", int.class).invoke(initConfig, 0);

            initConfigClass.getMethod("setEnablePlay", boolean.class).invoke(initConfig, true);

            initConfigClass.getMethod("setAbEnable", boolean.class).invoke(initConfig, true);

            initConfigClass.getMethod("setAutoStart", boolean.class).invoke(initConfig, true);

            appLogClass.getMethod("init", Context.class, initConfigClass).invoke(null, context.getApplicationContext(), initConfig);

            Log.i(TAG, "# >>> RangersAppLog: init app id=" + appId + ", channel=" + channel);
            this.initialized.set(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(Activity activity) {
        try {
            if (null != onResumeMethod) {
                onResumeMethod.invoke(null, activity);
                Log.i(TAG, "# >>> RangersAppLog: onResume");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause(Activity activity) {
        try {
            if (null != onPauseMethod) {
                onPauseMethod.invoke(null, activity);
                Log.i(TAG, "# >>> RangersAppLog: onPause");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAccountEvent(int loginType, String userId, String accountId, String nickname, String token, String extData1, String extData2, String extData3) {
        if (2 == loginType) {
            try {
                this.reportRegister("", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reportRegister(String method, boolean success) {
        if (this.initialized.get()) {
            try {
                if (null != helperClass) {
                    helperClass.getMethod("onEventRegister", String.class, boolean.class).invoke(null, method, success);
                    Log.i(TAG, "# >>> RangersAppLog: onEventRegister: " + method + " , " + success);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reportPayment(String accountId, String extData1, String extData2,
                              int payType,
                              String productId, String productName, String currency,
                              int money, String extData3,
                              String extData4, String extData5,
                              String extData6, String extData7,
                              boolean success, String extData8) {
        String channel;
        switch (payType) {
            case 1:
                channel = "";
                break;
            case 2:
                channel = "";
                break;
            default:
                channel = "";
                break;
        }

        int amount = (int) (money / 100.0f);

        this.reportPurchase("", productName, productId, 1, channel, "", success, amount);
    }

    private void reportPurchase(String contentType, String contentName, String contentId, int quantity, String payChannel, String currencyType, boolean success, int amount) {
        if (this.initialized.get()) {
            try {
                if (null != helperClass) {
                    helperClass.getMethod("onEventPurchase", String.class, String.class, String.class, int.class, String.class, String.class, boolean.class, int.class)
                            .invoke(null, contentType, contentName, contentId, quantity, payChannel, currencyType, success, amount);
                    Log.i(TAG, "# >>> RangersAppLog: onEventPurchase: " + contentType + " , " + contentName + " , "+ contentId + " , "+ quantity + " , "+ payChannel + " , "+ currencyType + " , "+ success + " , "+ amount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
