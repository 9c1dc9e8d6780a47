/*
 * Runs the sms-code login page: the user types a phone number, requests a code, ticks the
 * agreement box and logs in through the SmsCodeLoginPresenter taken from the host. The entry
 * button is enabled only while the number and code are non-empty and the agreement is checked. The
 * phone watcher, the code view listener and the checkbox all re-check it. Clicks on the entry,
 * visitor and other-account views reach onClick, which dispatches by view id; the other-account
 * path switches the host ImgoLoginActivity to account login. onDestroyView releases the sms view.
 */
package com.cyvenor.gamesdk.main.fragment.passport;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.annotation.FastClickIntercept;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.main.cache.LoginCache;
import com.cyvenor.gamesdk.main.activity.passport.ImgoLoginActivity;
import com.cyvenor.gamesdk.main.contract.SmsCodeContract;
import com.cyvenor.gamesdk.main.params.SmsCodeRequest;
import com.cyvenor.gamesdk.main.params.LoginRequest;
import com.cyvenor.gamesdk.main.presenter.SmsCodeLoginPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;
import com.cyvenor.gamesdk.sdk.ThirdPartyConfigHolder;
import com.cyvenor.gamesdk.thirdparty.ImgoThirdPartyConfig;
import com.cyvenor.gamesdk.util.ScreenUtil;
import com.cyvenor.gamesdk.util.StringUtils;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.widget.PrivacyTextView;
import com.cyvenor.gamesdk.widget.SimpleTextWatcher;
import com.cyvenor.gamesdk.widget.interfaces.ImgoSmsCodeView;
import com.cyvenor.gamesdk.widget.interfaces.OnContentTextChangedListener;

@SuppressWarnings({"Convert2Lambda", "AnonymousInnerClassMayBeStatic"})
public class ImgoSmsCodeLoginFragment extends ImgoLoginFragmentBase implements View.OnClickListener,
        SmsCodeContract.SmsCodeView {

    public static final String TAG = "ImgoSmsCodeLoginFragment";
    private EditText mPhoneInputerEt;
    private ImgoSmsCodeView mSmsCodeView;
    private CheckBox mAgreementCb;
    private PrivacyTextView mAgreementTv;
    private Button mEntryBtn;
    private ImageView mVisitorLoginBtn;
    private TextView mOthersLoginBtn;

    // Reads all four bound views without a null check; the checkbox and code listeners guard
    // before calling it. Example: with a number and code entered but the box unticked, the button
    // stays disabled.
    private void enableEntryButton() {
        String mobile = UserInterfaceHelper.getText(mPhoneInputerEt);
        String smsCode = mSmsCodeView.getContentText();
        boolean checked = mAgreementCb.isChecked();
        boolean enabled = !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(smsCode) && checked;
        mEntryBtn.setEnabled(enabled);
    }

    // Agreement text with embedded links, rendered as HTML by PrivacyTextView in onInitializeUI.
    private String getPrivacyContent() {
        return ImgoGameApplicationWrapper.getResources().getString(ResourceIds.getStringId("imgo_game_sdk_accept_user_agreement_v2"));
    }

    // Opens the link tapped in the agreement text through the presenter; ignored when there is no
    // presenter.
    private void onAgreementClicked(String url) {
        SmsCodeLoginPresenter presenter = getHostPresenter();
        if (presenter != null) {
            presenter.openAgreement(url);
        }
    }

    // Validates in order: empty number, then isPhoneNumber, then network, showing a toast for the
    // first two failures. Only after all three pass does it send a request with code type
    // "common". The number is trimmed first, so surrounding spaces neither count as content nor
    // reach the format check.
    private void onRequestSmsCodeClicked() {
        SmsCodeLoginPresenter presenter = getHostPresenter();
        if (presenter == null || mPhoneInputerEt == null) {
            return;
        }
        String mobile = mPhoneInputerEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToastShort(getString("imgo_game_sdk_mobile_can_not_empty"));
            return;
        }
        if (!StringUtils.isPhoneNumber(mobile)) {
            ToastUtil.showToastShort("手机号码格式不正确");
            return;
        }
        if (checkNetwork()) {
            SmsCodeRequest request = new SmsCodeRequest();
            request.codeType = "common";
            request.mobile = mobile;
            presenter.requestSmsCode(request);
        }
    }

    //登陆按钮
    private void onEntryClicked() {
        // Does not repeat the number format check; it relies on the entry button being enabled
        // only with both fields filled and the agreement checked.
        SmsCodeLoginPresenter presenter = getHostPresenter();
        if (presenter == null || mPhoneInputerEt == null || mSmsCodeView == null || !checkNetwork()) {
            return;
        }
        LoginRequest request = new LoginRequest();
        request.smsCode = mSmsCodeView.getContentText();
        request.mobile = mPhoneInputerEt.getText().toString().trim();
        presenter.loginBySmsCode(request);
    }

    //游客登录按钮
    private void onVisitorClicked() {
        //暂时不支持游客登录
        ToastUtil.showToastLong("暂不支持游客登录");
    }

    //其他账号登录（账号，密码登录）
    private void onOthersClicked() {
        // Needs both a presenter and a host, and the host activity must be a non-finishing
        // ImgoLoginActivity; otherwise nothing happens.
        if (getHostPresenter() == null || getHostAct() == null) {
            return;
        }
        Activity hostActivity = getHostAct().getHostActivity();
        if (hostActivity == null || hostActivity.isFinishing() || !(hostActivity instanceof ImgoLoginActivity)) {
            return;
        }
        ((ImgoLoginActivity) hostActivity).showAccountLogin(null);
    }

    //按钮处理事件
    @FastClickIntercept
    @Override
    public void onClick(View v) {
        // View ids are looked up by name at runtime through ResourceIds, so they are not constants
        // and cannot serve as switch cases; an id matching none of the names is ignored.
        int id = v.getId();
        if (id == ResourceIds.getViewId("tv_smscode_login_request_verifyCode")) {//验证码
            onRequestSmsCodeClicked();
        } else if (id == ResourceIds.getViewId("btn_smscode_login_entry")) {//登录按钮
            onEntryClicked();
        } else if (id == ResourceIds.getViewId("btn_smscode_login_visitor")) {//游客登录按钮
            onVisitorClicked();
        } else if (id == ResourceIds.getViewId("btn_smscode_login_others")) {//其他账号登陆
            onOthersClicked();
        }
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_smscode_login";
    }

    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo exceptionInfo) {
    }

    @Override
    public void onRequestVerifyMsgSuccess() {
        // Called after a code was sent: clears the code field and starts the sms view's countdown.
        if (mSmsCodeView != null) {
            mSmsCodeView.setContentText("");
            mSmsCodeView.countdown();
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the sms view and nulls the field, so listeners that fire later see null and
        // return early.
        if (mSmsCodeView != null) {
            mSmsCodeView.destroy();
            mSmsCodeView = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        // Skips everything when the views are not bound. Otherwise it clears the code, lets the
        // sms view check its countdown, and prefills the number saved in LoginCache when there is
        // one.
        if (mSmsCodeView == null || mPhoneInputerEt == null) {
            return;
        }
        mSmsCodeView.setContentText("");
        mSmsCodeView.checkCountdown();

        String lastPhone = LoginCache.getInstance().getLastPhone();
        if (!TextUtils.isEmpty(lastPhone)) {
            mPhoneInputerEt.setText(lastPhone);
        }
    }

    @Override
    protected void onInitializeUI(@Nullable View rootView, @Nullable Bundle savedInstanceState) {
        // Views are bound by resource name; the phone field is then capped at 11 characters by a
        // LengthFilter.
        mPhoneInputerEt = findViewByName("et_smscode_login_phone");
        mSmsCodeView = findViewByName("iscl_smscode_login_smscodeInputer");
        mAgreementCb = findViewByName("cb_smscode_login_agreement");
        mAgreementTv = findViewByName("tv_smscode_login_agreement");
        mEntryBtn = findViewByName("btn_smscode_login_entry");
        mVisitorLoginBtn = findViewByName("btn_smscode_login_visitor");
        // The visitor button is shown and clickable only when a third-party config exists and
        // enables it; INVISIBLE keeps its space in the layout. A click on it only shows a
        // not-supported toast.
        ImgoThirdPartyConfig thirdPartyConfig = ThirdPartyConfigHolder.getConfig();
        if (thirdPartyConfig != null && thirdPartyConfig.isShowVisitorLogin()) {
            mVisitorLoginBtn.setVisibility(View.VISIBLE);
            mVisitorLoginBtn.setOnClickListener(this);
        } else {
            mVisitorLoginBtn.setVisibility(View.INVISIBLE);
        }
        mOthersLoginBtn = findViewByName("btn_smscode_login_others");
        //第一步：设置文本的最大输入长度
        mPhoneInputerEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        //第二步：设置手机键盘输入完成按钮点击事件
        mPhoneInputerEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Hides the soft keyboard after an editor action only when the screen is not portrait;
            // returning false leaves the default action handling in place.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!ScreenUtil.isScreenOrientationPortrait(getActivity())) {
                    UserInterfaceHelper.hideInputMethod(getActivity(), v);
                }
                return false;
            }
        });
        //验证码按钮点击事件
        mSmsCodeView.setOnRequestClickedListener(new ImgoSmsCodeView.onRequestClickedListener() {
            @Override
            public void onClicked() {
                onRequestSmsCodeClicked();
            }
        });
        mAgreementTv.setClickable(true);
        // Links in the agreement HTML are passed with their URL to onAgreementClicked.
        mAgreementTv.setHtmlString(getPrivacyContent(), new PrivacyTextView.OnUrlClickListener() {
            @Override
            public void onClick(String url) {
                onAgreementClicked(url);
            }
        });
        mEntryBtn.setOnClickListener(this);
        // Stays disabled until the number, code and agreement conditions all hold.
        mEntryBtn.setEnabled(false);
        mOthersLoginBtn.setOnClickListener(this);
        //输入框监听
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableEntryButton();
            }
        };
        // Re-checks the entry button on every change of the agreement box; the guard returns early
        // once onDestroyView has nulled the sms view.
        mAgreementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (((mEntryBtn == null) || (mPhoneInputerEt == null) || (mSmsCodeView == null)
                        || (mAgreementCb == null))) {
                    return;
                }
                enableEntryButton();
            }
        });
        mPhoneInputerEt.addTextChangedListener(watcher);
        // Content changes in the code view re-check the entry button under the same guard as the
        // checkbox.
        mSmsCodeView.setOnContentTextChangedListener(new OnContentTextChangedListener() {
            @Override
            public void onTextChanged(@Nullable String content) {
                if (((mEntryBtn == null) || (mPhoneInputerEt == null) || (mSmsCodeView == null)
                        || (mAgreementCb == null))) {
                    return;
                }
                enableEntryButton();
            }
        });
    }
}
