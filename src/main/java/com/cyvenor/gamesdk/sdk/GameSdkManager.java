/*
 * The SDK's entry for the game: init, the pay entry and the listener through which the game hears
 * of a login, of real-name certification (success or cancel) and of the pay dialog's outcome. The
 * SDK's screens report here; callbacks arrive on the thread that reports (the main thread).
 */
package com.cyvenor.gamesdk.sdk;

import android.app.Application;
import android.content.Context;

import com.cyvenor.gamesdk.entity.ImgoGameUserInfo;
import com.cyvenor.gamesdk.entity.ImgoPaymentInfo;
import com.cyvenor.gamesdk.main.activity.pay.ImgoPayActivity;

public final class GameSdkManager {
    private static final GameSdkManager INSTANCE = new GameSdkManager();

    private volatile SdkListener mListener;

    private GameSdkManager() {
    }

    public static GameSdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context and starts the analytics SDKs; call once, before any screen.
     */
    public void init(Context context) {
        ImgoGameApplicationWrapper.init(context);
        Context app = ImgoGameApplicationWrapper.getAppContext();
        if (app instanceof Application) {
            ImgoAnalysisManager.getInstance().init((Application) app);
        }
    }

    /**
     * The game's listener; null stops the callbacks.
     */
    public void setListener(SdkListener listener) {
        mListener = listener;
    }

    /**
     * Opens the pay dialog for info; its outcome comes back as onPaySuccess / onPayCancel /
     * onPayClosed.
     */
    public void pay(Context context, ImgoPaymentInfo info) {
        ImgoPayActivity.start(context, info);
    }

    /**
     * A login finished for userInfo (already stored in UserManager by the login flow).
     */
    public void onLoginSuccess(ImgoGameUserInfo userInfo) {
        SdkAuthState.setAuthState(userInfo != null && userInfo.isRealName());
        ImgoAnalysisManager.getInstance().reportLogin(userInfo);
        SdkListener listener = mListener;
        if (listener != null) {
            listener.onLoginSuccess(userInfo);
        }
    }

    /**
     * Real-name certification succeeded; userInfo is the certified user.
     */
    public void notifySuccess(ImgoGameUserInfo userInfo) {
        if (userInfo != null) {
            ImgoAnalysisManager.getInstance().reportIdentity(userInfo.getUuid(), userInfo.getUnionId(), 1, null);
        }
        SdkListener listener = mListener;
        if (listener != null) {
            listener.onRealNameSuccess(userInfo);
        }
    }

    /**
     * The user left real-name certification without finishing it.
     */
    public void notifyCancel() {
        SdkListener listener = mListener;
        if (listener != null) {
            listener.onRealNameCancel();
        }
    }

    public void onPaySuccess() {
        SdkListener listener = mListener;
        if (listener != null) {
            listener.onPaySuccess();
        }
    }

    /**
     * The user gave up on an order whose result could not be confirmed.
     */
    public void onPayCancel() {
        SdkListener listener = mListener;
        if (listener != null) {
            listener.onPayCancel();
        }
    }

    /**
     * The pay dialog was closed without paying.
     */
    public void onPayClosed() {
        SdkListener listener = mListener;
        if (listener != null) {
            listener.onPayClosed();
        }
    }

    public interface SdkListener {
        void onLoginSuccess(ImgoGameUserInfo userInfo);

        void onRealNameSuccess(ImgoGameUserInfo userInfo);

        void onRealNameCancel();

        void onPaySuccess();

        void onPayCancel();

        void onPayClosed();
    }
}
