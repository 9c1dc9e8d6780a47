/*
 * The login dialog: SMS code login first, account-and-password login on top of it (back returns),
 * both in one container and both served by one SmsCodeLoginPresenter. Presenter answers reach the
 * screen on show when it implements the matching SmsCodeContract view; errors are shown here. A
 * login hands the stored user to GameSdkManager and closes the dialog. With "key_user_name" the
 * account login opens with that account; with "key_need_intercept_back" back cannot close the
 * first screen.
 */
package com.cyvenor.gamesdk.main.activity.passport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.contract.SmsCodeContract;
import com.cyvenor.gamesdk.main.fragment.passport.ImgoAccountLoginFragment;
import com.cyvenor.gamesdk.main.fragment.passport.ImgoSmsCodeLoginFragment;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.presenter.SmsCodeLoginPresenter;
import com.cyvenor.gamesdk.main.provider.LoginDataProvider;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.sdk.GameSdkManager;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;

/**
 * The fragments reach the shared presenter through getPresenter(). Its answers come back through
 * the host methods below.
 */
public class ImgoLoginActivity extends BaseDialogActivity implements SmsCodeContract.LoginHost {
    private SmsCodeLoginPresenter mPresenter;
    private int mContainerId;
    private View mLoadingFrame;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_login";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, because fragments restored there may ask
        // for it at once.
        mPresenter = new SmsCodeLoginPresenter(this, new LoginDataProvider());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mContainerId = ResourceIds.getId("fl_login_container");
        mLoadingFrame = findViewByName("loading_frame");
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        // A fragment is already in the container only when the activity is recreated, so the
        // screens are built on first creation only.
        if (getCurrentFragment() == null) {
            showSmsCodeLogin();
            String account = getIntent() == null ? null : getIntent().getStringExtra("key_user_name");
            // With "key_user_name" set to "abc", two transactions run: the SMS login replaces the
            // empty container, then the account login goes over it on the back stack with "abc",
            // so back returns to the SMS login.
            if (!TextUtils.isEmpty(account)) {
                showAccountLogin(account);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the account login is on the back stack, back pops it instead of leaving.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (getIntent() == null || !getIntent().getBooleanExtra("key_need_intercept_back", false)) {
            super.onBackPressed();
        }
    }

    @Nullable
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(mContainerId);
    }

    @Override
    public void showSmsCodeLogin() {
        FragmentManager manager = getSupportFragmentManager();
        // Popping every entry inclusively brings back the SMS login the account login replaced,
        // instead of stacking a new one.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (!(getCurrentFragment() instanceof ImgoSmsCodeLoginFragment)) {
            manager.beginTransaction().replace(mContainerId, new ImgoSmsCodeLoginFragment()).commitAllowingStateLoss();
        }
    }

    /**
     * Shows the account login over the SMS login; account, when given, fills the account field.
     */
    @Override
    public void showAccountLogin(String account) {
        ImgoAccountLoginFragment fragment = new ImgoAccountLoginFragment();
        Bundle args = new Bundle();
        // A null account is stored as a null argument.
        args.putString("key_user_name", account);
        fragment.setArguments(args);
        // The entry is added to the back stack so that onBackPressed and showSmsCodeLogin can pop
        // it.
        getSupportFragmentManager().beginTransaction().replace(mContainerId, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onLoginSuccess() {
        // The user is read from UserManager at this moment and passed on. The isFinishing check
        // below keeps a repeated success from calling finish twice.
        GameSdkManager.getInstance().onLoginSuccess(UserManager.getInstance().getUserInfo());
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onRequestVerifyMsgSuccess() {
        Fragment fragment = getCurrentFragment();
        // An answer is dropped when the screen on show doesn't implement VerifyMsgView.
        if (fragment instanceof SmsCodeContract.VerifyMsgView) {
            ((SmsCodeContract.VerifyMsgView) fragment).onRequestVerifyMsgSuccess();
        }
    }

    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo info) {
        // The toast appears here, and the fragment still gets the same info so it can react to it.
        if (info != null && !TextUtils.isEmpty(info.getMessage())) {
            ToastUtil.showToastShort(info.getMessage());
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof SmsCodeContract.LoginFragmentView) {
            ((SmsCodeContract.LoginFragmentView) fragment).onExceptionInfo(info);
        }
    }

    @Override
    public void toggleLoadingViewVisibility(boolean isVisible) {
        if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public Activity getHostActivity() {
        // Returns null once finishing, so callers can tell that the dialog is closing.
        return isFinishing() ? null : this;
    }

    @Override
    public void hideSoftInput() {
        // getCurrentFocus() may be null when no view has focus.
        UserInterfaceHelper.hideInputMethod(this, getCurrentFocus());
    }

    @Nullable
    @Override
    public SmsCodeLoginPresenter getPresenter() {
        return mPresenter;
    }
}
