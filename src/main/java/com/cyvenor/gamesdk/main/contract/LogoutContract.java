/*
 * Defines the callbacks for the logout screen: SDK logout success, the user's coin info, non-null
 * failure info and loading toggling.
 */
package com.cyvenor.gamesdk.main.contract;

import androidx.annotation.NonNull;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.UserCoinInfo;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

/**
 * 登出
 */

public interface LogoutContract extends BaseView {
    void onSDKLogoutSuccess();

    /**
     * Receives the non-null coin info shown on the logout screen.
     */
    void onRequestUserCoinSuccess(@NonNull UserCoinInfo info);

    void onExceptionInfo(@NonNull ImgoExceptionInfo info);

    void toggleLoadingViewVisibility(boolean isVisible);
}
