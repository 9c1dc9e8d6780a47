/*
 * Defines the callbacks for the logistics screen: shipment info on success, non-null failure info
 * and loading toggling.
 */
package com.cyvenor.gamesdk.main.contract;

import androidx.annotation.NonNull;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.ExpressInfo;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

/**
 * 物流信息
 *
 */

public interface LogisticsInfoView extends BaseView {
    /**
     * 返回物流信息
     */
    void onRequestExpressInfoSuccess(@NonNull ExpressInfo expressInfo);

    void onExceptionInfo(@NonNull ImgoExceptionInfo exceptionInfo);

    void toggleLoadingViewVisibility(boolean isVisible);
}
