/*
 * Runs the phone-number password reset page. The user enters a new password twice plus an sms
 * code, and the reset view is enabled only while all three are non-empty. Requesting a code and
 * submitting both go through the PassportPresenter obtained from the host activity, with the phone
 * number read from the "mobile" fragment argument. The presenter reports a sent code back through
 * onRequestVerifyMsgSuccess, which clears the code field and starts the sms view's countdown.
 */
package com.cyvenor.gamesdk.main.fragment.passport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.main.contract.PassportContracts;
import com.cyvenor.gamesdk.main.params.ResetPasswordRequest;
import com.cyvenor.gamesdk.main.params.SmsCodeRequest;
import com.cyvenor.gamesdk.main.presenter.PassportPresenter;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.util.encryption.PasswrodEncrypter;
import com.cyvenor.gamesdk.widget.SimpleTextWatcher;
import com.cyvenor.gamesdk.widget.interfaces.ImgoSmsCodeView;
import com.cyvenor.gamesdk.widget.interfaces.OnContentTextChangedListener;

/**
 * 手机号重置密码页面
 *
 */

public class ImgoResetPwdByMobileFragment extends ImgoResetPwdFragmentBase implements PassportContracts.MobileResetView {

    public static final String TAG = ImgoResetPwdByMobileFragment.class.getSimpleName();

    private EditText mPasswordInputerEt;
    private EditText mConfirmPasswordEt;
    private ImgoSmsCodeView mSmsCodeLayout;
    private TextView mResetPasswordTv;


    /**
     * Recomputed on every edit of either password field or the code; returns without change if any
     * of the views is not bound yet.
     */
    private void enableResetPwdBtn() {
        if (mPasswordInputerEt == null || mConfirmPasswordEt == null
                || mSmsCodeLayout == null || mResetPasswordTv == null) {
            return;
        }
        String pwd = UserInterfaceHelper.getText(mPasswordInputerEt);
        String confirmPwd = UserInterfaceHelper.getText(mConfirmPasswordEt);
        String smsCode = mSmsCodeLayout.getContentText();
        boolean isIncompleteInfo = TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)
                || TextUtils.isEmpty(smsCode);
        mResetPasswordTv.setEnabled(!isIncompleteInfo);
    }

    /**
     * Sends a request with code type "reset" for the number in the "mobile" argument. Does nothing
     * when there is no presenter or no network, and shows a toast when the fragment has no
     * arguments.
     */
    private void onRequestSmsCodeClicked() {
        PassportPresenter presenter = getHostPresenter();
        if (presenter == null || !checkNetwork()) {
            return;
        }
        SmsCodeRequest smsCodeParams = new SmsCodeRequest();
        smsCodeParams.codeType = "reset";
        if (getArguments() != null) {
            smsCodeParams.mobile = getArguments().getString("mobile");
            presenter.requestSmsCode(smsCodeParams);
        } else {
            ToastUtil.showToastShort("手机号码不能为空");
        }
    }

    /**
     * Checks only that the two password entries match, since emptiness is already ruled out by the
     * reset view's enabled state; TextUtils.equals also counts two nulls as equal. Only the
     * PasswrodEncrypter output of the password goes into the request. The code comes from the sms
     * view and the mobile from the arguments.
     */
    final void onResetPwdClicked() {
        if (mPasswordInputerEt == null || mConfirmPasswordEt == null
                || mSmsCodeLayout == null || mResetPasswordTv == null) {
            return;
        }
        String pwd = UserInterfaceHelper.getText(mPasswordInputerEt);
        String confirmPwd = UserInterfaceHelper.getText(mConfirmPasswordEt);
        if (!TextUtils.equals(pwd, confirmPwd)) {
            ToastUtil.showToastShort(ResourceIds.getStringId("imgo_game_sdk_password_not_equals"));
            return;
        }
        PassportPresenter presenter = getHostPresenter();
        if (presenter == null) {
            return;
        }
        ResetPasswordRequest resetPwdParams = new ResetPasswordRequest();
        resetPwdParams.password = PasswrodEncrypter.encryptPassword(pwd);
        resetPwdParams.smsCode = mSmsCodeLayout.getContentText();
        if (getArguments() != null) {
            resetPwdParams.mobile = getArguments().getString("mobile");
        }
        presenter.resetPassword(resetPwdParams);
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_mobile_reset";
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        if (mSmsCodeLayout != null) {
            mSmsCodeLayout.setContentText("");
            mSmsCodeLayout.checkCountdown();
        }
    }

    @Override
    protected void onInitializeUI(@Nullable View rootView, @Nullable Bundle savedInstanceState) {
        mPasswordInputerEt = findViewByName("et_mobileReset_inputPassword");
        mConfirmPasswordEt = findViewByName("et_mobileReset_confirmPassword");
        mResetPasswordTv = findViewByName("tv_mobileReset_reset");
        mSmsCodeLayout = findViewByName("iscl_mobileReset_smsCodeLayout");

        // Starts disabled because all three inputs are empty when the page opens.
        mResetPasswordTv.setEnabled(false);

        // Each of the three inputs re-evaluates the reset view's enabled state whenever its text
        // changes.
        mPasswordInputerEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableResetPwdBtn();
            }
        });

        mConfirmPasswordEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableResetPwdBtn();
            }
        });

        mSmsCodeLayout.setOnContentTextChangedListener(new OnContentTextChangedListener() {
            @Override
            public void onTextChanged(@Nullable String content) {
                enableResetPwdBtn();
            }
        });

        // The sms view's own request control triggers the code request; the countdown starts only
        // once the presenter reports a successful send.
        mSmsCodeLayout.setOnRequestClickedListener(new ImgoSmsCodeView.onRequestClickedListener() {
            @Override
            public void onClicked() {
                onRequestSmsCodeClicked();
            }
        });


        mResetPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResetPwdClicked();
            }
        });
    }

    @Override
    public void onRequestVerifyMsgSuccess() {
        // Runs after the presenter confirms the code was sent: the field is emptied so the user
        // types the new code, then the countdown begins.
        if (mSmsCodeLayout != null) {
            mSmsCodeLayout.setContentText("");
            mSmsCodeLayout.countdown();
        }
    }
}
