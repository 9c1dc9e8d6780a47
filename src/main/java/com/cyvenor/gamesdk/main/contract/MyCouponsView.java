/*
 * Defines the callbacks for the coupon list screen: the non-null coupon list, non-null failure
 * info and loading toggling.
 */
package com.cyvenor.gamesdk.main.contract;

import androidx.annotation.NonNull;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.CouponsEntity;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import java.util.List;

public interface MyCouponsView extends BaseView {

    void onRequestCouponsSuccess(@NonNull List<CouponsEntity> coupons);

    void onExceptionInfo(@NonNull ImgoExceptionInfo exceptionInfo);

    void toggleLoadingViewVisibility(boolean isVisible);
}
