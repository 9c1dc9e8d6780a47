/*
 * First step of the password reset: the user enters a phone number and the text of a picture
 * verification code. Two listeners, one on the account field and one on the code view, enable the
 * next button only while both hold text. Pressing next checks the phone format and asks the host
 * presenter to check the account with the generated code and the typed code. When
 * onCheckAccountSuccess is called back, the host activity retitles the screen and moves to the
 * mobile reset step with the entered number. A fresh code is generated on every resume.
 */
package com.cyvenor.gamesdk.main.fragment.passport;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.annotation.FastClickIntercept;
import com.cyvenor.gamesdk.resource.ResourceHelper;
import com.cyvenor.gamesdk.main.contract.PassportContracts;
import com.cyvenor.gamesdk.main.presenter.PassportPresenter;
import com.cyvenor.gamesdk.util.StringUtils;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.widget.SimpleTextWatcher;
import com.cyvenor.gamesdk.widget.interfaces.ImgoVerifyPicView;
import com.cyvenor.gamesdk.widget.interfaces.OnContentTextChangedListener;

public class ImgoCheckAccountFragment extends ImgoResetPwdFragmentBase implements View.OnClickListener, PassportContracts.CheckAccountView, PassportContracts.EmailResetView {
    public static final String TAG = "ImgoCheckAccountFragment";
    private EditText mAccountInputerEt;
    private ImgoVerifyPicView mVerifyPicLayout;
    private TextView mNextStepTv;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_check_account";
    }

    @Override
    protected void onInitializeUI(@Nullable View view, @Nullable Bundle savedInstanceState) {
        mAccountInputerEt = findViewByName("et_checkAccount_account");
        mVerifyPicLayout = findViewByName("ivpl_checkAccount_verifyCode");
        mNextStepTv = findViewByName("tv_checkAccount_nextStep");

        mNextStepTv.setOnClickListener(this);
        mNextStepTv.setEnabled(false);

        // Limits the input to 11 characters, the length the phone-number check is applied to.
        mAccountInputerEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mAccountInputerEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableNextStepBtn();
            }
        });
        mVerifyPicLayout.setOnContentTextChangedListener(new OnContentTextChangedListener() {
            @Override
            public void onTextChanged(@Nullable String s) {
                enableNextStepBtn();
            }
        });
    }

    private void enableNextStepBtn() {
        // A missing view counts the same as empty text, so the button stays disabled.
        boolean hasEmptyString = mAccountInputerEt == null || TextUtils.isEmpty(mAccountInputerEt.getText().toString())
                || mVerifyPicLayout == null || TextUtils.isEmpty((mVerifyPicLayout.getContentText()));
        mNextStepTv.setEnabled(!hasEmptyString);
    }

    @FastClickIntercept
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceHelper.getId("tv_checkAccount_nextStep")) {
            onNextStepClicked();
        }
    }

    private void onNextStepClicked() {
        String phoneNumber = UserInterfaceHelper.getText(mAccountInputerEt);
        // An invalid number only shows a toast, and nothing is sent.
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showToastShort("手机号码格式不正确");
        } else if (getHostDataProvider() == null) {
        } else {
            PassportPresenter presenter = getHostPresenter();
            if (null != presenter) {
                // Sends the generated code together with what the user typed. The phone number is
                // not part of this call; onCheckAccountSuccess reads it again from the field.
                presenter.checkAccount(mVerifyPicLayout.getVerifyCode(), mVerifyPicLayout.getContentText());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取焦点后，默认生成验证码
        if (mVerifyPicLayout != null) {
            // Because this runs on every resume, returning to this screen always shows a new code,
            // and any earlier code no longer applies.
            mVerifyPicLayout.generate();
        }
    }

    @Override
    public void onCheckAccountSuccess() {
        // Moving on needs a host presenter, non-null account text, a host activity and a passing
        // network check; if any is missing, the step silently does nothing.
        if (getHostPresenter() != null) {
            String account = UserInterfaceHelper.getText(mAccountInputerEt);
            if (account != null) {
                PassportContracts.PresenterHost host = getHostAct();
                if (host != null && checkNetwork()) {
                    // The title is set before the step is shown.
                    host.setTitleBar("重置密码");
                    host.showMobileResetPwd(account);
                }
            }
        }
    }

    @Override
    @Deprecated
    public void sendEmailSuccess() {
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
    }
}
