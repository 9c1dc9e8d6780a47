/*
 * Collects a real name and an ID card number and submits them for real-name verification through
 * CertificationPresenter. The ticket, unionId and uuid come from an ImgoGameUserInfo passed in the
 * intent when there is one, otherwise from UserManager's current user. Both the close component
 * and the back key report an identity cancellation, notify the SDK of the cancel and exit. On
 * success the returned user is stored, auth state and anti-addiction tracking are started, the SDK
 * is notified of success and the activity finishes with RESULT_OK.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.core.GameSdkController;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.ImgoGameUserInfo;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.contract.CertificationContract;
import com.cyvenor.gamesdk.main.params.RealNameParams;
import com.cyvenor.gamesdk.main.presenter.CertificationPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.sdk.GameSdkManager;
import com.cyvenor.gamesdk.sdk.ImgoAnalysisManager;
import com.cyvenor.gamesdk.sdk.SdkAuthState;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;
import com.cyvenor.gamesdk.widget.SimpleTextWatcher;

import java.io.Serializable;

public class ImgoCertificationActivity extends BaseDialogActivity implements CertificationContract {
    /**
     * Must hold a Serializable ImgoGameUserInfo. Any other type, or no extra, leaves mUserInfo
     * null, so UserManager supplies the credentials.
     */
    public final static String KEY_USER_INFO = "user_info";

    private EditText mNameInputEt;
    private EditText mIdCardInputEt;

    private TextView mPostBtn;

    private CertificationPresenter mPresenter;

    private View mLoadingFrame;
    private ImgoGameSDKBar mBackBar;
    private ImgoGameUserInfo mUserInfo;

    @Override
    protected void getArgFromIntent(@NonNull Intent intent, @Nullable Bundle savedInstanceState) {
        super.getArgFromIntent(intent, savedInstanceState);
        Serializable serializable = intent.getSerializableExtra(KEY_USER_INFO);
        if (serializable != null && serializable instanceof ImgoGameUserInfo) {
            mUserInfo = (ImgoGameUserInfo) serializable;
        }
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_certification";
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mBackBar = findViewByName("igsb_certification_titlebar");
        mBackBar.setTitle(ResourceIds.getString("imgo_game_sdk_user_center_account_verifiy_str"));
        // Only component 2 is handled. It runs the same cancel sequence as onBackPressed but does
        // not call super.
        mBackBar.setOnComponentClickListener(id -> {
            switch (id) {
                case ImgoGameSDKBar.COMPONENT_CLOSE:
                    cancelIdentity();
                    GameSdkManager.getInstance().notifyCancel();
                    GameSdkController.getInstance().exit();
                    break;
            }
        });
        // hide the back component, show component 2
        mBackBar.setComponentVisible(ImgoGameSDKBar.COMPONENT_BACK, false);
        mBackBar.setComponentVisible(ImgoGameSDKBar.COMPONENT_CLOSE, true);

        mNameInputEt = findViewByName("et_user_certification_account");
        // Caps the name at 20 characters and the ID card at 18; setFilters replaces any filters
        // set in the layout.
        mNameInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mIdCardInputEt = findViewByName("et_user_certification_id_info");
        mIdCardInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        mPostBtn = findViewByName("user_center_certification_save");
        mLoadingFrame = findViewByName("loading_frame");

        // Stays disabled until both watchers below see non-empty text in both fields.
        mPostBtn.setEnabled(false);

        mNameInputEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                enableSaveButton();
            }
        });

        mIdCardInputEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                enableSaveButton();
            }
        });

        mPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postRealNameInfo();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reports the cancellation and notifies listeners before super.onBackPressed closes the
        // activity.
        cancelIdentity();

        GameSdkManager.getInstance().notifyCancel();
        GameSdkController.getInstance().exit();
        super.onBackPressed();
    }

    /**
     * Reports code 2 with this user's uuid and unionId. It is skipped when no user info came with
     * the intent, even if UserManager holds a user.
     */
    private void cancelIdentity() {
        if (mUserInfo != null) {
            String uuid = mUserInfo.getUuid();
            String unionId = mUserInfo.getUnionId();
            ImgoAnalysisManager.getInstance().reportIdentity(uuid, unionId, 2, null);
        }
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        mPresenter = new CertificationPresenter(this);
    }

    /**
     * Checks only that the fields are not empty; postRealNameInfo checks the format through
     * isValidInput. Example: a name "A" with an empty ID card keeps the button disabled.
     */
    private void enableSaveButton() {
        String userName = UserInterfaceHelper.getText(mNameInputEt);
        String idCard = UserInterfaceHelper.getText(mIdCardInputEt);

        boolean emptyName = TextUtils.isEmpty(userName);
        boolean emptyIdCard = TextUtils.isEmpty(idCard);

        mPostBtn.setEnabled(!emptyName && !emptyIdCard);
    }

    final void postRealNameInfo() {
        // Returns silently when there is no presenter or checkNetwork() returns false.
        if (mPresenter == null || !checkNetwork()) {
            return;
        }

        String ticket = mUserInfo != null ? mUserInfo.getTicket() : UserManager.getInstance().getTicket();
        String unionId = mUserInfo != null ? mUserInfo.getUnionId() : UserManager.getInstance().getUnionId();

        String name = UserInterfaceHelper.getText(mNameInputEt);
        String idCard = UserInterfaceHelper.getText(mIdCardInputEt);

        boolean valid = mPresenter.isValidInput(name, idCard);

        // Invalid input shows a toast and sends nothing.
        if (!valid) {
            ToastUtil.showToastShort(ResourceIds.getString("imgo_game_sdk_auth_info_error"));
            return;
        }

        RealNameParams params = new RealNameParams();
        params.idCard = idCard;
        params.name = name;
        params.unionId = unionId;
        params.ticket = ticket;
        // type is always 1 here, and uuid follows the same fallback rule as the ticket and
        // unionId.
        params.type = 1;
        params.uuid = mUserInfo != null ? mUserInfo.getUuid() : UserManager.getInstance().getUuid();
        mPresenter.submitRealName(params);
    }

    @Override
    public void toggleLoadingViewVisibility(boolean visible) {
        if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public Activity getHostActivity() {
        return this;
    }

    @Nullable
    public CertificationPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onExceptionInfo(ImgoExceptionInfo exceptionInfo) {
        // A toast is always shown: the server message when present, otherwise a fixed failure
        // text.
        final String tips;
        if (exceptionInfo != null && !TextUtils.isEmpty(exceptionInfo.getErrorMessage())) {
            tips = exceptionInfo.getErrorMessage();
        } else {
            tips = "实名认证失败";
        }

        ToastUtil.showToastShort(tips);
    }

    @Override
    public void onRealNameSuccess(ImgoGameUserInfo userInfo, Bundle ext) {
        // Dereferences userInfo, so a non-null value is required. The user is stored and marked
        // authenticated before anti-addiction tracking starts from its settings, and then success
        // is reported and the activity closes.
        UserManager.getInstance().setUserInfo(userInfo);

        SdkAuthState.setAuthState(true);

        com.cyvenor.gamesdk.antiaddiction.AntiAddictionManager.getInstance().setAntiAddiction(userInfo.getAntiAddiction());
        com.cyvenor.gamesdk.antiaddiction.AntiAddictionManager.getInstance().start();
        com.cyvenor.gamesdk.antiaddiction.AntiAddictionHelper.init();

        GameSdkManager.getInstance().notifySuccess(userInfo);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the presenter if onInitializeData created it.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
