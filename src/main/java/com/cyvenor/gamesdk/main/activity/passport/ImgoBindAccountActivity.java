/*
 * Binds a phone to the signed-in account (opened from the user centre for a result): the phone,
 * a "bind" SMS code requested for it, then the bind. The bound user replaces the one in
 * UserManager and goes back in the "userInfo" extra with RESULT_OK. "key_show_back" shows the title
 * bar's back component.
 */
package com.cyvenor.gamesdk.main.activity.passport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.entity.ImgoGameUserInfo;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.contract.BindContract;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.params.LoginRequest;
import com.cyvenor.gamesdk.main.params.SmsCodeRequest;
import com.cyvenor.gamesdk.main.provider.DataProvider;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.util.StringUtils;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;
import com.cyvenor.gamesdk.widget.interfaces.ImgoSmsCodeView;

import org.json.JSONObject;

import java.util.Map;

public class ImgoBindAccountActivity extends BaseDialogActivity implements BindContract.BindView {
    private static final String PATH_SMS_CODE = "/passport/sms/send";
    private static final String PATH_BIND = "/passport/bind/phone";

    private final DataProvider mProvider = new DataProvider();
    private EditText mPhoneEt;
    private ImgoSmsCodeView mSmsCodeView;
    private View mLoadingFrame;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_bind_account";
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        ImgoGameSDKBar bar = findViewByName("igsb_bind_account_title_bar");
        bar.setTitle(ResourceIds.getString("imgo_game_sdk_bind_account"));
        // The back component shows only when the caller passes "key_show_back" as true; without
        // the extra it stays hidden.
        bar.setComponentVisible(ImgoGameSDKBar.COMPONENT_BACK, getIntent().getBooleanExtra("key_show_back", false));
        // Any component click finishes without calling setResult, so the caller gets
        // RESULT_CANCELED and no "userInfo".
        bar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int component) {
                finish();
            }
        });
        mPhoneEt = findViewByName("et_bind_account_phone");
        mSmsCodeView = findViewByName("iscl_bind_account_smsCode");
        mLoadingFrame = findViewByName("loading_frame");
        mSmsCodeView.setOnRequestClickedListener(new ImgoSmsCodeView.onRequestClickedListener() {
            @Override
            public void onClicked() {
                String mobile = phone();
                // phone() shows its own toast when it returns null, so this only has to skip the
                // request; nothing is sent unless checkNetwork() also returns true.
                if (mobile != null && checkNetwork()) {
                    SmsCodeRequest request = new SmsCodeRequest();
                    request.mobile = mobile;
                    request.codeType = "bind";
                    // Passing false for bind sends success to onRequestSmsCodeSuccess rather than
                    // parsing a user.
                    post(PATH_SMS_CODE, request.toMap(), false);
                }
            }
        });
        findViewByName("btn_bind_account_bind").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phone();
                if (mobile != null && checkNetwork()) {
                    LoginRequest request = new LoginRequest();
                    request.mobile = mobile;
                    request.smsCode = mSmsCodeView.getContentText();
                    // Passing true for bind makes post() parse the response with
                    // ImgoGameUserInfo.fromJson and hand it to onBindSuccess.
                    post(PATH_BIND, request.toMap(), true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The provider is released once the activity is gone; the SMS code view is destroyed after
        // it.
        mProvider.release();
        mSmsCodeView.destroy();
    }

    /**
     * The typed phone, or null after a toast when it is empty or malformed.
     */
    private String phone() {
        String mobile = UserInterfaceHelper.getText(mPhoneEt);
        // A null read becomes "" so a single isEmpty check covers both null and blank input;
        // trimming lets a number typed with surrounding spaces pass the phone check.
        mobile = mobile == null ? "" : mobile.trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToastShort(ResourceIds.getString("imgo_game_sdk_mobile_can_not_empty"));
            return null;
        }
        if (!StringUtils.isPhoneNumber(mobile)) {
            ToastUtil.showToastShort("手机号码格式不正确");
            return null;
        }
        return mobile;
    }

    private void post(String path, Map<String, String> params, final boolean bind) {
        // The loading frame is shown before the call and hidden first in both callbacks, so it
        // never stays up after an answer.
        toggleLoadingViewVisibility(true);
        // The params are passed through withSession before posting, for both the SMS request and
        // the bind.
        mProvider.post(path, mProvider.withSession(params), new DataProvider.Callback() {
            @Override
            public void onData(JSONObject data) {
                toggleLoadingViewVisibility(false);
                if (bind) {
                    onBindSuccess(ImgoGameUserInfo.fromJson(data));
                } else {
                    onRequestSmsCodeSuccess();
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                toggleLoadingViewVisibility(false);
                onExceptionInfo(info);
            }
        });
    }

    @Override
    public void onRequestSmsCodeSuccess() {
        // The old code is cleared before the countdown starts on the request button.
        mSmsCodeView.setContentText("");
        mSmsCodeView.countdown();
    }

    @Override
    public void onBindSuccess(ImgoGameUserInfo result) {
        // The stored user is replaced before the result is set, so a caller that reads UserManager
        // in onActivityResult already sees the bound user.
        UserManager.getInstance().setUserInfo(result);
        setResult(RESULT_OK, new Intent().putExtra("userInfo", result));
        finish();
    }

    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo info) {
        // An error with a null or empty message shows nothing.
        if (info != null && !TextUtils.isEmpty(info.getMessage())) {
            ToastUtil.showToastShort(info.getMessage());
        }
    }

    @Override
    public void toggleLoadingViewVisibility(boolean isVisible) {
        // mLoadingFrame stays null until onInitializeUI has found it, so calls made before then do
        // nothing.
        if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
