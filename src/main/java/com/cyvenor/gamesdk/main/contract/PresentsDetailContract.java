/*
 * Defines the callbacks for the gift detail screen: the gift details, the result of a virtual gift
 * exchange, non-null failure info and loading toggling.
 */
package com.cyvenor.gamesdk.main.contract;

import androidx.annotation.NonNull;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.ExchangeVirtualPresentsInfo;
import com.cyvenor.gamesdk.entity.PresentsDetailInfo;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

/**
 * 礼品详情
 *
 */

public interface PresentsDetailContract extends BaseView {
    void onRequestPresentsInfoSuccess(@NonNull PresentsDetailInfo presentsDetailInfo);

    /**
     * Receives the non-null result data of a completed virtual gift exchange.
     */
    void onExchangeVirtualPresentsSuccess(@NonNull ExchangeVirtualPresentsInfo exchangeVirtualPresentsInfo);

    void onExceptionInfo(@NonNull ImgoExceptionInfo exceptionInfo);

    void toggleLoadingViewVisibility(boolean isVisible);
}
