/*
 * Defines the callbacks for the recharge order list: the orders on success, non-null failure info
 * and loading toggling.
 */
package com.cyvenor.gamesdk.main.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.OrderRecordInfo;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import java.util.List;

/**
 * 充值订单列表
 *
 */

public interface OrderContract extends BaseView {
    /**
     * Unlike the other list callbacks here, the list may be null, so implementations must handle
     * that case.
     */
    void onRequestOrderListSuccess(@Nullable List<OrderRecordInfo> infoList);

    void onExceptionInfo(@NonNull ImgoExceptionInfo info);

    void toggleLoadingViewVisibility(boolean isVisible);
}
