/*
 * Callback interfaces for SMS code and account login. Every view reports failures through
 * onExceptionInfo, whose info may be null. LoginHost combines them with login success, switching
 * between the two login screens, loading toggling and hiding the soft keyboard.
 */
package com.cyvenor.gamesdk.main.contract;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.main.presenter.SmsCodeLoginPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

/**
 * 短信登录用到接口
 */

public interface SmsCodeContract {
    interface LoginFragmentView {
        void onExceptionInfo(@Nullable ImgoExceptionInfo info);
    }

    /**
     * Adds nothing to VerifyMsgView, so it carries the same verification message callback.
     */
    interface SmsCodeView extends VerifyMsgView {
    }

    interface LoginAccountView extends LoginFragmentView {
    }

    interface VerifyMsgView extends LoginFragmentView {
        void onRequestVerifyMsgSuccess();
    }

    interface LoginHost extends BaseView, LoginAccountView, VerifyMsgView, SmsCodeView {
        void onLoginSuccess();

        void toggleLoadingViewVisibility(boolean isVisible);

        void showSmsCodeLogin();

        void showAccountLogin(String account);

        /**
         * Can return null, so callers must check it before using it.
         */
        @Nullable
        Activity getHostActivity();

        void hideSoftInput();

        /**
         * Can return null, so callers must check it before issuing requests.
         */
        @Nullable
        SmsCodeLoginPresenter getPresenter();
    }
}
