/*
 * Callback interfaces of the reward tabs (sign-in, gift store, my gifts). Every tab fragment is a
 * BaseView that takes failures; the gift store also takes the coin balance and the gift list, my
 * gifts the exchange records. The hosting activity is the HostView: it is the sign-in screens'
 * ExchangeView and hands its SignInPresenter to the tabs.
 */
package com.cyvenor.gamesdk.main.contract;

import androidx.annotation.NonNull;

import com.cyvenor.gamesdk.entity.ExchangeRecordInfo;
import com.cyvenor.gamesdk.entity.PresentsInfo;
import com.cyvenor.gamesdk.entity.UserCoinInfo;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import java.util.List;

public interface BoonContract {

    interface BaseView {
        void onExceptionInfo(@NonNull ImgoExceptionInfo info);
    }

    interface GiftStoreView extends BaseView {
        void onListPresentsSuccess(@NonNull List<PresentsInfo> presentsInfoList);

        void onRequestUserCoinSuccess(@NonNull UserCoinInfo userCoinInfo);
    }

    interface MyGiftView extends BaseView {
        void onListExchangeRecordSuccess(@NonNull List<ExchangeRecordInfo> recordInfoList);
    }

    /**
     * The activity hosting the tabs; getPresenter() gives the presenter the tabs share.
     */
    interface HostView extends SignInContract.ExchangeView {
    }
}
