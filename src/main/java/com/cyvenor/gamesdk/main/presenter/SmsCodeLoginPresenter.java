/*
 * Presenter of the login screen: account-and-password login, SMS code request and SMS code login,
 * login through another app, and the links to password reset and the user agreement. A login
 * answer is kept on the device by LoginDataProvider before the host hears onLoginSuccess; failures go
 * to the host's onExceptionInfo. After onDestroy results are dropped.
 */
package com.cyvenor.gamesdk.main.presenter;

import android.app.Activity;
import android.content.Intent;

import com.cyvenor.gamesdk.main.activity.ImgoWebActivity;
import com.cyvenor.gamesdk.main.activity.passport.ImgoModifyPwdActivity;
import com.cyvenor.gamesdk.main.contract.SmsCodeContract;
import com.cyvenor.gamesdk.main.params.LoginParams;
import com.cyvenor.gamesdk.main.params.LoginRequest;
import com.cyvenor.gamesdk.main.params.SmsCodeRequest;
import com.cyvenor.gamesdk.main.provider.DataProvider;
import com.cyvenor.gamesdk.main.provider.LoginDataProvider;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.thirdparty.ThirdPartyAppLogin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Every server call goes through the one LoginDataProvider given at construction. The login
 * methods differ only in path, params and a Saver that stores the answer. login() supplies the
 * shared steps in order: hide the keyboard, show loading, save, notify. mHost is the only mutable
 * state; onDestroy clears it and releases the provider, and each callback checks it before
 * touching the host. The forgot-password and agreement links need the host's activity and do
 * nothing without it.
 */
public class SmsCodeLoginPresenter {
    private static final String PATH_ACCOUNT_LOGIN = "/passport/login/account";
    private static final String PATH_SMS_LOGIN = "/passport/login/sms";
    private static final String PATH_THIRD_PARTY_LOGIN = "/passport/login/third";
    /**
     * Local code for a failed sign-in in the other app. It is passed to the host together with
     * that app's message.
     */
    private static final int CODE_THIRD_PARTY_FAILED = -4;

    private final LoginDataProvider mProvider;
    /**
     * Not final: onDestroy sets it to null, and every host call checks it first.
     */
    private SmsCodeContract.LoginHost mHost;

    public SmsCodeLoginPresenter(SmsCodeContract.LoginHost host, LoginDataProvider provider) {
        mHost = host;
        mProvider = provider;
    }

    public LoginDataProvider getProvider() {
        return mProvider;
    }

    public void onDestroy() {
        mHost = null;
        // release makes the provider drop answers still on their way. A login that finishes after
        // this neither saves the session nor reaches the host.
        mProvider.release();
    }

    public void loginByAccount(final LoginParams params) {
        login(PATH_ACCOUNT_LOGIN, params.toMap(), new Saver() {
            @Override
            public void save(JSONObject data) {
                // Keeps the account as typed in params, not a value taken from the answer.
                mProvider.saveAccountLogin(data, params.account);
            }
        });
    }

    public void loginBySmsCode(final LoginRequest request) {
        login(PATH_SMS_LOGIN, request.toMap(), new Saver() {
            @Override
            public void save(JSONObject data) {
                mProvider.saveSmsLogin(data, request.mobile);
            }
        });
    }

    public void requestSmsCode(SmsCodeRequest request) {
        loading(true);
        // Uses the same SMS send path as the password-reset screen, shared through
        // PassportPresenter's constant.
        mProvider.post(PassportPresenter.PATH_SMS_CODE, request.toMap(), new DataProvider.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                if (mHost != null) {
                    mHost.onRequestVerifyMsgSuccess();
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }

    /**
     * Runs the other app's sign-in; its authorisation code then logs in on the server.
     */
    public void loginByThirdParty(final ThirdPartyAppLogin login) {
        login.login(new ThirdPartyAppLogin.Callback() {
            @Override
            public void onSuccess(final String authCode) {
                // The server login starts only once the other app returns a code. No loading frame
                // is shown while the other app runs; login() shows it from here on.
                Map<String, String> params = new HashMap<>();
                params.put("platform", login.getName());
                // A null code is sent as an empty string rather than failing locally.
                params.put("authCode", authCode == null ? "" : authCode);
                login(PATH_THIRD_PARTY_LOGIN, params, new Saver() {
                    @Override
                    public void save(JSONObject data) {
                        // No account was typed for this login, so the account is taken from the
                        // answer. optString gives an empty string when it is missing.
                        mProvider.saveAccountLogin(data, data.optString("account"));
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                fail(new ImgoExceptionInfo(CODE_THIRD_PARTY_FAILED, message));
            }
        });
    }

    public void forgetPassword() {
        // Both links need a live host activity. After onDestroy, or when there is no activity,
        // they do nothing.
        Activity activity = mHost == null ? null : mHost.getHostActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, ImgoModifyPwdActivity.class));
        }
    }

    public void openAgreement(String url) {
        Activity activity = mHost == null ? null : mHost.getHostActivity();
        if (activity != null) {
            ImgoWebActivity.openWeb(activity, url);
        }
    }

    /**
     * Per-login step that stores the answer. It runs before the host is told of success.
     */
    private interface Saver {
        void save(JSONObject data);
    }

    private void login(String path, Map<String, String> params, final Saver saver) {
        if (mHost != null) {
            mHost.hideSoftInput();
        }
        loading(true);
        mProvider.post(path, params, new DataProvider.Callback() {
            @Override
            public void onData(JSONObject data) {
                // Saving comes before loading(false) and onLoginSuccess, so the new session is
                // already stored when the host is told. If save throws a RuntimeException,
                // DataProvider turns it into a PARSE_ERROR onError. That reaches fail, and no
                // success is reported.
                saver.save(data);
                loading(false);
                if (mHost != null) {
                    mHost.onLoginSuccess();
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }

    /**
     * Hides the loading frame and forwards the error. Every failure uses it, including a failed
     * sign-in in the other app.
     */
    private void fail(ImgoExceptionInfo info) {
        loading(false);
        if (mHost != null) {
            mHost.onExceptionInfo(info);
        }
    }

    private void loading(boolean visible) {
        if (mHost != null) {
            mHost.toggleLoadingViewVisibility(visible);
        }
    }
}
