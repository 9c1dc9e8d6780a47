/*
 * Defines the callbacks for the bind-phone flow: SMS code request success, bind success with the
 * updated user info, failures whose details may be null, and loading toggling.
 */
package com.cyvenor.gamesdk.main.contract;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.ImgoGameUserInfo;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

/**
 * 绑定手机流程需要的接口
 */
public interface BindContract {

    interface ErrorView {
        void onExceptionInfo(@Nullable ImgoExceptionInfo info);
    }

    interface SmsCodeView extends ErrorView {
        void onRequestSmsCodeSuccess();
    }

    interface BindView extends BaseView, SmsCodeView {
        /**
         * Receives the user info returned by a successful bind.
         */
        void onBindSuccess(ImgoGameUserInfo result);

        void toggleLoadingViewVisibility(boolean isVisible);
    }


}
