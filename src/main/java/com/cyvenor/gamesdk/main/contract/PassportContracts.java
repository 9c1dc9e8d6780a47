/*
 * Callback interfaces for account checks and password reset. Every view reports failures through
 * onExceptionInfo, whose info may be null. PresenterHost combines them with showing the mobile
 * reset screen for a number, showing picture verification, setting the title, reset success,
 * loading toggling and access to the presenter.
 */
package com.cyvenor.gamesdk.main.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.main.presenter.PassportPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

public interface PassportContracts {

    interface ExceptionView {
        void onExceptionInfo(@Nullable ImgoExceptionInfo info);
    }

    interface CheckAccountView extends ExceptionView {
        void onCheckAccountSuccess();
    }

    interface MobileResetView extends ExceptionView {
        void onRequestVerifyMsgSuccess();
    }

    interface EmailResetView extends ExceptionView {
        /**
         * Marked deprecated: kept for email reset callers, and new code should not rely on it.
         */
        @Deprecated
        void sendEmailSuccess();
    }


    interface PresenterHost extends BaseView, CheckAccountView, MobileResetView, EmailResetView {
        void showMobileResetPwd(@NonNull String mobile);

        void showCheckVerifyPic();

        /**
         * Can return null, so callers must check it before issuing requests.
         */
        @Nullable
        PassportPresenter getPresenter();

        void toggleLoadingViewVisibility(boolean isVisible);

        /**
         * The title may be null.
         */
        void setTitleBar(@Nullable String title);

        void onResetPwdSuccess();
    }

}
