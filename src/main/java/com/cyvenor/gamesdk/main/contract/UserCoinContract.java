/*
 * Defines the callbacks for the user coin display: coin info, the unread message count and
 * non-null failure info.
 */
package com.cyvenor.gamesdk.main.contract;

import androidx.annotation.NonNull;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.UserCoinInfo;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

public interface UserCoinContract extends BaseView {
    void onRequestUserCoinSuccess(@NonNull UserCoinInfo info);

    void onExceptionInfo(@NonNull ImgoExceptionInfo info);

    /**
     * Receives the number of unread messages.
     */
    void onRequestUnReadMessageCountSuccess(@NonNull int unReadCount);
}
