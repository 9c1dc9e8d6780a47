/*
 * The password reset dialog (from the user centre or "forgot password"): the account check with a
 * picture code, then the reset by a "reset" SMS code, both in one container and served by one
 * PassportPresenter. Presenter answers reach the screen on show when it implements the matching
 * PassportContracts view; errors are shown here. A successful reset closes the dialog.
 */
package com.cyvenor.gamesdk.main.activity.passport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.contract.PassportContracts;
import com.cyvenor.gamesdk.main.fragment.passport.ImgoCheckAccountFragment;
import com.cyvenor.gamesdk.main.fragment.passport.ImgoResetPwdByMobileFragment;
import com.cyvenor.gamesdk.main.presenter.PassportPresenter;
import com.cyvenor.gamesdk.main.provider.DataProvider;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;
import com.cyvenor.gamesdk.widget.interfaces.ImgoVerifyPicView;

/**
 * The fragments reach the shared presenter through getPresenter(). The presenter answers through
 * the host methods below.
 */
public class ImgoModifyPwdActivity extends BaseDialogActivity implements PassportContracts.PresenterHost {
    private PassportPresenter mPresenter;
    private ImgoGameSDKBar mTitleBar;
    private int mContainerId;
    private View mLoadingFrame;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_modify_pwd";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, because fragments restored there may ask
        // for it.
        mPresenter = new PassportPresenter(this, new DataProvider());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mContainerId = ResourceIds.getId("fl_modify_pwd_container");
        mLoadingFrame = findViewByName("loading_frame");
        mTitleBar = findViewByName("igsb_modify_pwd_title_bar");
        // This is the starting title; setTitleBar can change it later.
        mTitleBar.setTitle(ResourceIds.getString("imgo_game_sdk_modify_pwd_title"));
        // Any component click finishes the dialog without setting a result.
        mTitleBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int component) {
                finish();
            }
        });
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        // The container is empty only on first creation; a recreated activity keeps its restored
        // screen.
        if (getCurrentFragment() == null) {
            showCheckVerifyPic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Nullable
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(mContainerId);
    }

    @Override
    public void showMobileResetPwd(@NonNull String mobile) {
        ImgoResetPwdByMobileFragment fragment = new ImgoResetPwdByMobileFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        // The reset screen replaces the check without a back stack entry, so back leaves the
        // dialog instead of returning to the check.
        getSupportFragmentManager().beginTransaction().replace(mContainerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows the account check, or gives the shown one a new picture code.
     */
    @Override
    public void showCheckVerifyPic() {
        // The picture view is found in the activity's view tree, so it is found only while the
        // check fragment's view is attached.
        View picture = findViewByName("ivpl_checkAccount_verifyCode");
        // A picture code is regenerated in place only when both conditions hold. Otherwise a fresh
        // check fragment replaces whatever is shown, the reset screen included.
        if (getCurrentFragment() instanceof ImgoCheckAccountFragment && picture instanceof ImgoVerifyPicView) {
            ((ImgoVerifyPicView) picture).generate();
        } else {
            getSupportFragmentManager().beginTransaction().replace(mContainerId, new ImgoCheckAccountFragment()).commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public PassportPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void toggleLoadingViewVisibility(boolean isVisible) {
        if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTitleBar(@Nullable String title) {
        if (mTitleBar != null) {
            // A null title clears the bar instead of leaving the old one.
            mTitleBar.setTitle(title == null ? "" : title);
        }
    }

    @Override
    public void onResetPwdSuccess() {
        // A toast is shown, then the dialog finishes without calling setResult.
        ToastUtil.showToastShort(ResourceIds.getString("imgo_game_sdk_reset_pwd_success"));
        finish();
    }

    @Override
    public void onCheckAccountSuccess() {
        Fragment fragment = getCurrentFragment();
        // Success is dropped when the screen on show is no longer the account check.
        if (fragment instanceof PassportContracts.CheckAccountView) {
            ((PassportContracts.CheckAccountView) fragment).onCheckAccountSuccess();
        }
    }

    @Override
    public void onRequestVerifyMsgSuccess() {
        Fragment fragment = getCurrentFragment();
        // The SMS code answer reaches only a screen that implements MobileResetView.
        if (fragment instanceof PassportContracts.MobileResetView) {
            ((PassportContracts.MobileResetView) fragment).onRequestVerifyMsgSuccess();
        }
    }

    @Override
    @Deprecated
    public void sendEmailSuccess() {
        // The email answer is forwarded only to a screen that implements EmailResetView.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof PassportContracts.EmailResetView) {
            ((PassportContracts.EmailResetView) fragment).sendEmailSuccess();
        }
    }

    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo info) {
        // Errors only become a toast here and are not forwarded to the fragment. An error with a
        // null or empty message shows nothing.
        if (info != null && !TextUtils.isEmpty(info.getMessage())) {
            ToastUtil.showToastShort(info.getMessage());
        }
    }
}
