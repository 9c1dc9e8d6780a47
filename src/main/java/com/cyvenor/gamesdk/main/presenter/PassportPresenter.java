/*
 * Presenter of the password reset: checks the picture code on the device, asks the server for a
 * "reset" SMS code and sets the new password with it. Answers go to the host, which passes them
 * on to its current screen. After onDestroy results are dropped.
 */
package com.cyvenor.gamesdk.main.presenter;

import android.text.TextUtils;

import com.cyvenor.gamesdk.main.contract.PassportContracts;
import com.cyvenor.gamesdk.main.params.ResetPasswordRequest;
import com.cyvenor.gamesdk.main.params.SmsCodeRequest;
import com.cyvenor.gamesdk.main.provider.DataProvider;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.util.Map;

public class PassportPresenter {
    static final String PATH_SMS_CODE = "/passport/sms/send";
    private static final String PATH_RESET = "/passport/password/reset";
    private static final int CODE_WRONG_PICTURE = -3;

    private final DataProvider mProvider;
    private PassportContracts.PresenterHost mHost;

    public PassportPresenter(PassportContracts.PresenterHost host, DataProvider provider) {
        mHost = host;
        mProvider = provider;
    }

    public DataProvider getProvider() {
        return mProvider;
    }

    public void onDestroy() {
        mHost = null;
        mProvider.release();
    }

    /**
     * Compares the typed picture code with the generated one, ignoring case. A wrong code is
     * reported and a new picture is asked for.
     */
    public void checkAccount(String verifyCode, String input) {
        if (mHost == null) {
            return;
        }
        if (!TextUtils.isEmpty(verifyCode) && verifyCode.equalsIgnoreCase(input == null ? "" : input.trim())) {
            mHost.onCheckAccountSuccess();
        } else {
            mHost.onExceptionInfo(new ImgoExceptionInfo(CODE_WRONG_PICTURE, "图形验证码错误"));
            mHost.showCheckVerifyPic();
        }
    }

    public void requestSmsCode(SmsCodeRequest request) {
        post(PATH_SMS_CODE, request.toMap(), false);
    }

    public void resetPassword(ResetPasswordRequest request) {
        post(PATH_RESET, request.toMap(), true);
    }

    private void post(String path, Map<String, String> params, final boolean reset) {
        loading(true);
        mProvider.post(path, params, new DataProvider.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                if (mHost == null) {
                    return;
                }
                if (reset) {
                    mHost.onResetPwdSuccess();
                } else {
                    mHost.onRequestVerifyMsgSuccess();
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                loading(false);
                if (mHost != null) {
                    mHost.onExceptionInfo(info);
                }
            }
        });
    }

    private void loading(boolean visible) {
        if (mHost != null) {
            mHost.toggleLoadingViewVisibility(visible);
        }
    }
}
