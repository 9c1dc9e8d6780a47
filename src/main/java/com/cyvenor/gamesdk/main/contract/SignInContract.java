/*
 * Callback interfaces for the sign-in and gift exchange screens. They report sign-in results, the
 * continuous sign-in day count, the user's coin assets, the gift list and the exchange records.
 * All of them share the ErrorView failure callback, which takes non-null info, and ExchangeView
 * combines them with loading toggling, the host Activity and the presenter.
 */
package com.cyvenor.gamesdk.main.contract;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.cyvenor.gamesdk.base.BaseView;
import com.cyvenor.gamesdk.entity.ContinueSignDaysInfo;
import com.cyvenor.gamesdk.entity.ExchangeRecordInfo;
import com.cyvenor.gamesdk.entity.PresentsInfo;
import com.cyvenor.gamesdk.entity.UserCoinInfo;
import com.cyvenor.gamesdk.entity.UserSignInInfo;
import com.cyvenor.gamesdk.main.presenter.SignInPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import java.util.List;

/**
 * 签到接口封装
 *
 */

public interface SignInContract {

    /**
     * One view implements every sign-in and exchange callback, so one presenter can deliver all of
     * these results to it.
     */
    interface ExchangeView extends BaseView, PresentsView, ExchangeRecordView, SignInCallback {

        void toggleLoadingViewVisibility(boolean isVisible);

        Activity getHostActivity();

        SignInPresenter getPresenter();
    }

    interface ExchangeRecordView extends ErrorView {
        /**
         * 兑换记录
         */
        void onListExchangeRecordSuccess(@NonNull List<ExchangeRecordInfo> recordInfoList);
    }

    interface SignInCallback extends ErrorView {
        /**
         * 签到
         */
        void signInSuccess(@NonNull UserSignInInfo param);

        /**
         * 查询连续签到的天数
         */
        void queryContinueSignDaysSuccess(@NonNull ContinueSignDaysInfo param);
    }

    interface PresentsView extends ErrorView {
        /**
         * 用户资产
         */
        void onRequestUserCoinSuccess(@NonNull UserCoinInfo userCoinInfo);

        /**
         * 礼品列表
         */
        void onListPresentsSuccess(@NonNull List<PresentsInfo> presentsInfoList);
    }

    /**
     * Unlike some similar contracts in this package, the exception info here is declared non-null.
     */
    interface ErrorView {
        void onExceptionInfo(@NonNull ImgoExceptionInfo info);
    }
}
