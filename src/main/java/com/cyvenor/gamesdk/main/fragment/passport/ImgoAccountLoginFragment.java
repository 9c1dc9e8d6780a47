/*
 * Account-and-password login screen, with optional QQ and WeChat buttons. The account field is
 * prefilled from the "key_user_name" argument, or else from the last account in AccountStore. Text
 * watchers on both fields keep the entry button enabled only while both hold text. Each click is
 * dispatched by resource id: local checks run first, then the request goes to the host's
 * SmsCodeLoginPresenter, obtained through ImgoLoginFragmentBase. No request is made when there is
 * no host presenter or checkNetwork fails. Which third-party buttons appear is decided once, from
 * SdkSettings and ThirdPartyLoginSupport.
 */
package com.cyvenor.gamesdk.main.fragment.passport;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.annotation.FastClickIntercept;
import com.cyvenor.gamesdk.resource.ResourceHelper;
import com.cyvenor.gamesdk.main.account.AccountStore;
import com.cyvenor.gamesdk.main.contract.SmsCodeContract;
import com.cyvenor.gamesdk.main.params.LoginParams;
import com.cyvenor.gamesdk.main.presenter.SmsCodeLoginPresenter;
import com.cyvenor.gamesdk.sdk.SdkSettings;
import com.cyvenor.gamesdk.sdk.ThirdPartyLoginSupport;
import com.cyvenor.gamesdk.thirdparty.ImgoThirdPartyConfig;
import com.cyvenor.gamesdk.thirdparty.LoginByQQ;
import com.cyvenor.gamesdk.thirdparty.LoginByWeChat;
import com.cyvenor.gamesdk.thirdparty.ThirdPartyAppLogin;
import com.cyvenor.gamesdk.util.StringUtils;
import com.cyvenor.gamesdk.util.TecentUtil;
import com.cyvenor.gamesdk.util.TencentAccountManager;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.util.encryption.RSA;
import com.cyvenor.gamesdk.widget.SimpleTextWatcher;

public class ImgoAccountLoginFragment extends ImgoLoginFragmentBase implements View.OnClickListener, SmsCodeContract.LoginAccountView {

    public static final String TAG = "ImgoAccountLoginFragment";

    private ImageView mBackIv;
    private TextView mCustomServiceTv;
    private EditText mAccountInputerEt;
    private EditText mPwdInputerEt;
    private TextView mOpenResetPwdActTv;
    /**
     * Starts disabled in onInitializeUI and is toggled only by enableEntryButton.
     */
    private Button mEntryGameBtn;
    private ImageView mWeChatLoginView;
    private ImageView mQQLoginView;
    private ImageView mSinaLoginView;

    /**
     * Phone number passed in the arguments. When it is non-empty it wins over the last stored
     * account.
     */
    private String mPhone;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_account_login";
    }

    /**
     * Ignored when the account is empty or before onInitializeUI has found the field.
     */
    public void setAccount(String account) {
        if (!TextUtils.isEmpty(account) && mAccountInputerEt != null) {
            mAccountInputerEt.setText(TextUtils.isEmpty(account) ? "" : account);
        }
    }

    /**
     * mAccountInputerEt is used here without a null check, so onInitializeUI must already have
     * run.
     */
    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        if (getArguments() != null) {
            mPhone = getArguments().getString("key_user_name");
        }
        if (TextUtils.isEmpty(mPhone)) {
            // Setting the text fires the account watcher. With the password still empty, the entry
            // button stays disabled.
            String userName = AccountStore.getInstance().getLastAccount();
            if (!TextUtils.isEmpty(userName)) {
                mAccountInputerEt.setText(userName);
            } else {
                mAccountInputerEt.setText("");
            }
        } else {
            mAccountInputerEt.setText(mPhone);
        }

    }

    @Override
    protected void onInitializeUI(@Nullable View view, @Nullable Bundle savedInstanceState) {
        mBackIv = findViewByName("iv_accountLogin_back");
        mCustomServiceTv = findViewByName("tv_accountLogin_customerService");
        mAccountInputerEt = findViewByName("et_accountLogin_account");
        mPwdInputerEt = findViewByName("et_accountLogin_pwd");
        mOpenResetPwdActTv = findViewByName("tv_accountLogin_forgetPwd");
        mEntryGameBtn = findViewByName("iv_accountLogin_entryGame");
        mQQLoginView = findViewByName("iv_accountLogin_thirdpatyQQ");
        mWeChatLoginView = findViewByName("iv_accountLogin_thirdpatyWexin");
        mSinaLoginView = findViewByName("iv_accountLogin_thirdpatyWebo");
        mEntryGameBtn.setEnabled(false);

        // Caps the account at 30 characters; longer input is cut off as it is typed.
        mAccountInputerEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        mAccountInputerEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableEntryButton();
            }
        });

        setThirdPartyLoginModel();

        mPwdInputerEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableEntryButton();
            }
        });

        mBackIv.setOnClickListener(this);
        mCustomServiceTv.setOnClickListener(this);
        mOpenResetPwdActTv.setOnClickListener(this);
        mEntryGameBtn.setOnClickListener(this);
        mQQLoginView.setOnClickListener(this);
        mWeChatLoginView.setOnClickListener(this);
    }

    /**
     * 账号和密码均不为空时，才可点击进入游戏
     */
    private void enableEntryButton() {
        String account = UserInterfaceHelper.getText(mAccountInputerEt);
        String pwd = UserInterfaceHelper.getText(mPwdInputerEt);
        boolean hasEmptyString = TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd);
        mEntryGameBtn.setEnabled(!hasEmptyString);
    }

    @FastClickIntercept
    @Override
    public void onClick(View view) {
        // Ids are looked up by resource name on each click, so the names must match those used in
        // onInitializeUI.
        int id = view.getId();
        if (id == ResourceHelper.getId("iv_accountLogin_back")) {
            callHostActivityOnBackPressed();
        } else if (id == ResourceHelper.getId("tv_accountLogin_customerService")) {
            //客服处理逻辑
            if (!TecentUtil.isAppInstalled(getActivity())) {
                ToastUtil.showToastShort("未安装手机QQ,请先安装手机QQ");
            } else {
                TecentUtil.addQQFriend(getActivity(), TencentAccountManager.getOfficialQQ());
            }
        } else if (id == ResourceHelper.getId("tv_accountLogin_forgetPwd")) {
            onForgetPwdClicked();
        } else if (id == ResourceHelper.getId("iv_accountLogin_entryGame")) {
            onEntryGameClicked();
        } else if (id == ResourceHelper.getId("iv_accountLogin_thirdpatyQQ")) {
            onQQLoginViewClicked();
        } else if (id == ResourceHelper.getId("iv_accountLogin_thirdpatyWexin")) {
            onWeChatLoginViewClicked();
        }
    }

    private void onEntryGameClicked() {
        SmsCodeLoginPresenter presenter = getHostPresenter();
        if (presenter != null && mPwdInputerEt != null && mAccountInputerEt != null) {
            String account = UserInterfaceHelper.getText(mAccountInputerEt);
            if (account != null) {
                // The trimmed account must pass either the phone-number check or the e-mail check;
                // any other input only shows a toast. Leading and trailing spaces are dropped both
                // here and in the value that is sent.
                if (StringUtils.isPhoneNumber(account.trim()) || StringUtils.isEmail(account.trim())) {
                    if (checkNetwork()) {
                        LoginParams params = new LoginParams();
                        params.account = mAccountInputerEt.getText().toString().trim();
                        // The password is trimmed, turned into bytes with the platform default
                        // charset and encrypted with the RSA public key. Only the encrypted result
                        // is put into the params.
                        params.password = RSA.encryptByPublicKey(mPwdInputerEt.getText().toString().trim().getBytes());
                        presenter.loginByAccount(params);
                    }
                } else {
                    ToastUtil.showToastShort("请输入邮箱或者手机号");
                }
            }
        }
    }

    private void onForgetPwdClicked() {
        SmsCodeLoginPresenter presenter = getHostPresenter();
        if (presenter != null) {
            presenter.forgetPassword();
        }
    }

    private void onQQLoginViewClicked() {
        SmsCodeLoginPresenter presenter = getHostPresenter();
        if (presenter != null && checkNetwork()) {
            // A new login object is made on each click and bound to the current activity before
            // the presenter runs the login.
            ThirdPartyAppLogin login = new LoginByQQ();
            login.setHostActivity(getActivity());
            presenter.loginByThirdParty(login);
        }
    }

    private void onWeChatLoginViewClicked() {
        SmsCodeLoginPresenter presenter = getHostPresenter();
        if (presenter != null && checkNetwork()) {
            ThirdPartyAppLogin login = new LoginByWeChat();
            login.setHostActivity(getActivity());
            presenter.loginByThirdParty(login);
        }
    }

    private void setThirdPartyLoginModel() {
        ImgoThirdPartyConfig config = SdkSettings.getThirdPartyConfig();
        // With no config, all three third-party buttons are hidden.
        if (config != null) {
            //判断是否显示微信登录
            if (config.isShowWeChatLogin() && ThirdPartyLoginSupport.isWeChatSupported()) {
                mWeChatLoginView.setVisibility(View.VISIBLE);
            } else {
                mWeChatLoginView.setVisibility(View.GONE);
            }
            //判断是否显示qq登录
            if (config.isShowQQLogin() && ThirdPartyLoginSupport.isQQSupported()) {
                mQQLoginView.setVisibility(View.VISIBLE);
            } else {
                mQQLoginView.setVisibility(View.GONE);
            }
            //判断是否显示新浪微博登录
            if (config.isShowSinaLogin()) {
                mSinaLoginView.setVisibility(View.VISIBLE);
            } else {
                mSinaLoginView.setVisibility(View.GONE);
            }
        } else {
            //不显示任何登录方式按钮
            mWeChatLoginView.setVisibility(View.GONE);
            mQQLoginView.setVisibility(View.GONE);
            mSinaLoginView.setVisibility(View.GONE);
        }
    }
}
