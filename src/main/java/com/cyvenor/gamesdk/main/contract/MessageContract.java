/*
 * Defines the callbacks for the message screen: the message list on success, delete and read
 * confirmations, non-null failure info and loading toggling.
 */
package com.cyvenor.gamesdk.main.contract;

import androidx.annotation.NonNull;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.MessageInfo;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import java.util.List;

public interface MessageContract extends BaseView {

    void onRequestMessageListSuccess(@NonNull List<MessageInfo> infoList);

    /**
     * Carries no data, so the view has to refresh its own list after a delete.
     */
    void onDelMessageSuccess();

    void onReadMessageSuccess();

    void toggleLoadingViewVisibility(boolean isVisible);

    void onExceptionInfo(@NonNull ImgoExceptionInfo info);
}
