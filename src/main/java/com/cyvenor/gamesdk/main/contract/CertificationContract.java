/*
 * Callbacks of the real-name screen: loading toggling, failures, and the verified user on
 * success.
 */
package com.cyvenor.gamesdk.main.contract;

import android.os.Bundle;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.ImgoGameUserInfo;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

public interface CertificationContract extends BaseView {

    void toggleLoadingViewVisibility(boolean visible);

    void onExceptionInfo(ImgoExceptionInfo exceptionInfo);

    /**
     * Receives the user as the backend answers it after verification; ext carries nothing yet.
     */
    void onRealNameSuccess(ImgoGameUserInfo userInfo, Bundle ext);
}
