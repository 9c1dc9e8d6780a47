/*
 * Defines the callbacks for automatic login: success, failure details that may be null, and access
 * to the hosting Activity.
 */
package com.cyvenor.gamesdk.main.contract;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

/**
 * 自动登录
 */

public interface AutoLoginContract {

    interface ErrorView {
        void onExceptionInfo(@Nullable ImgoExceptionInfo info);
    }

    interface AutoLoginView extends BaseView, ErrorView {
        void onAutoLoginSuccess();

        /**
         * Can return null, so callers must check it before using it as an Activity.
         */
        @Nullable
        Activity hostActivity();
    }
}
