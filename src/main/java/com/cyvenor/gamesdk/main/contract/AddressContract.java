/*
 * Callback interfaces through which the address presenter reports results to the address screens.
 * The list view receives loaded lists and the list left after a delete. The edit view receives add
 * and update success plus region data read from assets. The exchange view adds entity gift
 * exchange success. Every view shares onExceptionInfo for failures, and AddressHostActivity
 * combines all of these roles with screen switching, loading toggling and access to the presenter
 * and the Activity.
 */
package com.cyvenor.gamesdk.main.contract;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.AddressInfo;
import com.cyvenor.gamesdk.entity.LocalAddressInfo;
import com.cyvenor.gamesdk.main.presenter.AddressPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import java.util.List;

/**
 * 地址相关接口
 */
public interface AddressContract {

    /**
     * 显示地址信息
     */
    interface AddressListView extends AddressBaseView {
        void onRequestAddressListSuccess(@NonNull List<AddressInfo> infoList);

        /**
         * Receives the non-null address list as it stands after the deletion.
         */
        void onDelAddressSuccess(@NonNull List<AddressInfo> infoList);
    }

    /**
     * 添加地址、解析地址
     */
    interface AddressEditView extends AddressBaseView {
        void addAddressSuccess();

        void updateAddressSuccess();

        void loadAddressFromAssetsSuccess(@NonNull LocalAddressInfo info);
    }

    /**
     * 兑换礼品
     */
    interface ExchangePresentsView extends AddressListView {
        void onExchangeEntityPresentsSuccess();
    }

    /**
     * One host implements all the address views, so a single presenter can report list, edit and
     * exchange results to it.
     */
    interface AddressHostActivity extends BaseView, AddressListView, AddressEditView, ExchangePresentsView {

        AddressPresenter getPresenter();

        void toggleLoadingViewVisibility(boolean isVisible);

        void showDisplayAddress();

        void showSelectAddress(String addressId);

        Activity hostActivity();
    }

    interface AddressBaseView {
        void onExceptionInfo(@NonNull ImgoExceptionInfo info);
    }
}
