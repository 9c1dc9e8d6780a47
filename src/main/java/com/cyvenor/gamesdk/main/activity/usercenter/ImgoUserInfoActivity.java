/*
 * Shows the signed-in user's profile in an SDK dialog activity and sends its taps to account
 * actions. onInitializeUI looks views up by resource name, and onInitializeData fills them from
 * the UserManager singleton and creates the presenter. Each click passes a fast-click check before
 * performClick dispatches on the view id. Bind screens are started for a result, which
 * onActivityResult routes back by request code to refresh the profile. Logout goes through the
 * presenter, and its success callback closes all SDK activities and reopens login.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.annotation.FastClickIntercept;
import com.cyvenor.gamesdk.aspectJ.FastClickAspect;
import com.cyvenor.gamesdk.core.ResourceUtil;
import com.cyvenor.gamesdk.core.SdkActivityManager;
import com.cyvenor.gamesdk.entity.ImgoGameUserInfo;
import com.cyvenor.gamesdk.entity.UserCoinInfo;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.activity.passport.ImgoBindAccountActivity;
import com.cyvenor.gamesdk.main.activity.passport.ImgoLoginActivity;
import com.cyvenor.gamesdk.main.activity.passport.ImgoModifyPwdActivity;
import com.cyvenor.gamesdk.main.contract.UserInfoView;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.presenter.UserInfoPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;
import com.cyvenor.gamesdk.util.FastClickChecker;
import com.cyvenor.gamesdk.util.ImageLoader;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.widget.CircleImageView;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class ImgoUserInfoActivity extends BaseDialogActivity implements View.OnClickListener, UserInfoView {

    /**
     * Request codes must stay distinct, because onActivityResult picks its handler by comparing
     * against each of these three values in turn.
     */
    private static final int REQUEST_CODE_BIND_MANGO_TV_ACCOUNT = 126;

    private static final int REQUEST_CODE_BIND_REAL_NAME = 127;

    private static final int REQUEST_CODE_BIND_MANGO_TV_ACCOUNT_FOR_REAL_NAME = 125;

    /**
     * Shown or hidden only through toggleLoadingViewVisibility.
     */
    private View mLoadingFrame;

    private LinearLayout mBindAccountLl;

    private ImgoGameSDKBar mBackBar;

    private CircleImageView mAvatarIv;

    private TextView mNickName;

    private ImageView mBindRealNameIv;

    private TextView mRealNameChecked;

    private TextView mCoinsTv;

    private LinearLayout mReceiptInfoLl;

    private LinearLayout mQueryPayResultLl;

    private LinearLayout mModifyPwdLl;

    private LinearLayout mCommonQuestionLl;

    /**
     * Created in onInitializeData and released in onDestroy; it is null before creation, so
     * callers such as tryLogout check it first.
     */
    private UserInfoPresenter mPresenter;

    private static final String TAG = "ImgoUserInfoActivity";

    private Button mLogoutBtn;

    private TextView mLevelTv;

    private TextView mUserIdTv;

    private TextView mAccountTv;

    /**
     * Nothing is read from the launching intent or the saved state.
     */
    @Override
    protected void getArgFromIntent(@NonNull Intent intent, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected String obtainLayoutName() {
        // The layout is resolved by this resource name, not by a generated id, so the string must
        // match the layout file.
        return "imgo_game_sdk_activity_user_info";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code other than these three is ignored after the superclass call.
        if (requestCode == REQUEST_CODE_BIND_MANGO_TV_ACCOUNT) {
            onBindMangoTvAccount(resultCode, data);
        } else if (requestCode == REQUEST_CODE_BIND_REAL_NAME) {
            onRealNameAuth(resultCode, data);
        } else if (requestCode == REQUEST_CODE_BIND_MANGO_TV_ACCOUNT_FOR_REAL_NAME) {
            onBindMangoTvAccountForRealName(resultCode, data);
        }
    }

    /**
     * Describes the onClick execution and is built once per class in the static block below, so it
     * is set before any instance can receive a click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("ImgoUserInfoActivity.java", ImgoUserInfoActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyvenor.gamesdk.main.activity.usercenter.ImgoUserInfoActivity",
                        "android.view.View", "view", "", "void"), 157);

    }

    static {
        initJoinPoints();
    }

    @FastClickIntercept
    @Override
    public void onClick(View v) {
        // Builds a fresh join point per click that carries this activity and the clicked view as
        // its argument; the guard reads that argument to find the target view.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        performClickWithAdvice(this,v,joinPoint, FastClickAspect.aspectOf(),(ProceedingJoinPoint)joinPoint);
    }

    // Fast-click interception: only handles the click if it is not a rapid repeat on the same view
    private static final void performClickWithAdvice(ImgoUserInfoActivity _this, View view, JoinPoint joinPoint,
                                         FastClickAspect fastClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Only the first View among the join point arguments is checked; with no View argument,
        // the click is dropped without being handled.
        Object[] args = proceedingJoinPoint.getArgs();
        View targetView = null;
        for (Object arg : args) {
            if (arg instanceof View) {
                targetView = (View) arg;
                break;
            }
        }
        if (targetView != null) {
            MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
            Method method = methodSignature.getMethod();
            // The check and the delay both come from the @FastClickIntercept annotation on
            // onClick. If that annotation were removed, needCheck would be false and every click
            // would be swallowed.
            boolean needCheck = method.isAnnotationPresent(FastClickIntercept.class);
            if (needCheck) {
                boolean fastClick = FastClickChecker.isFastDoubleClick(targetView,
                        method.getAnnotation(FastClickIntercept.class).interval());
                if (!fastClick) {
                    performClick(_this,view,proceedingJoinPoint);
                }
            }
        }
    }

    private static final void performClick(ImgoUserInfoActivity _this, View view,
                                          JoinPoint joinPoint) {
        // Ids are resolved from resource names on each click and compared in order; the first
        // match wins, and an id that matches none does nothing.
        int id = view.getId();
        if (id == ResourceUtil.getId("btn_user_info_logout")) {
            _this.tryLogout();
        } else if (id == ResourceUtil.getId("ll_user_info_bind_accout_zone")) {
            _this.onBindAccountClicked();
        } else if (id == ResourceUtil.getId("ll_user_info_receipt_info")) {
            _this.onReceiptInfoClicked();
        } else if (id == ResourceUtil.getId("ll_user_info_query_recharge")) {
            _this.onQueryPayResultClicked();
        } else if (id == ResourceUtil.getId("ll_user_info_modify_pwd")) {
            _this.onModifyPwdClicked();
        } else if (id == ResourceUtil.getId("ll_user_info_common_question")) {
            _this.onCommonQuestionClicked();
        } else if (id == ResourceUtil.getId("iv_user_info_bind_real_name")){
            _this.onBindRealNameClicked();
        }
    }

    private void onBindRealNameClicked() {
        startActivityForResult(new Intent(this, ImgoCertificationActivity.class), REQUEST_CODE_BIND_REAL_NAME);
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        // Uses view fields that are assigned only in onInitializeUI; apart from the avatar, none
        // of them is null-checked here.
        super.onInitializeData(savedInstanceState);
        mPresenter = new UserInfoPresenter(this);
        UserManager userManager = UserManager.getInstance();
        if (mAvatarIv != null) {
            ImageLoader.loadImage(this, mAvatarIv, userManager.getAvatar());
        }
        // INVISIBLE rather than GONE, so a bound account hides the bind zone but keeps its space
        // in the layout.
        mBindAccountLl.setVisibility(userManager.isAccountBound() ? View.INVISIBLE : View.VISIBLE);
        // Exactly one of the two real-name views is visible: the bind icon when the user is not
        // verified, the checked label when verified.
        if (userManager.isRealName()) {
            mBindRealNameIv.setVisibility(View.GONE);
            mRealNameChecked.setVisibility(View.VISIBLE);
        } else {
            mBindRealNameIv.setVisibility(View.VISIBLE);
            mRealNameChecked.setVisibility(View.GONE);
        }
        mNickName.setText(userManager.getNickname());
        mAccountTv.setText(userManager.getAccount());
        mUserIdTv.setText(userManager.getUserId());
    }

    private void getUserCoinInfoAsync() {
        if (mPresenter == null) {
            return;
        }

        if (!checkNetwork()) {
            return;
        }
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        // Every view below is found by its resource name, and the casts assume the layout declares
        // these view types.
        mBackBar = findViewByName("igsb_user_info_title_bar");
        mBackBar.setTitle(ResourceUtil.getString("imgo_game_sdk_user_center_title"));
        mBackBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int component) {
                switch (component) {
                    case ImgoGameSDKBar.COMPONENT_BACK: // back
                        onBackPressed();
                        break;
                    case ImgoGameSDKBar.COMPONENT_CLOSE: // close SDK
                        SdkActivityManager.getInstance().finishAll();
                        break;
                    default:
                        break;
                }
            }
        });
        mLoadingFrame = findViewByName("loading_frame");
        mAvatarIv = findViewByName("civ_user_info_avatar");
        mNickName = findViewByName("tv_user_info_nickname");
        mLevelTv = findViewByName("iv_user_info_level");

        mBindRealNameIv = findViewByName("iv_user_info_bind_real_name");
        mRealNameChecked = findViewByName("tv_real_name_checked");
        // Only the views given this activity as listener reach onClick, so a new clickable row
        // needs both a listener here and a branch in performClick.
        mBindRealNameIv.setOnClickListener(this);
        mLogoutBtn = findViewByName("btn_user_info_logout");
        mLogoutBtn.setOnClickListener(this);
        mUserIdTv = findViewByName("tv_user_info_id");
        mBindAccountLl = findViewByName("ll_user_info_bind_accout_zone");
        mBindAccountLl.setOnClickListener(this);
        mAccountTv = findViewByName("tv_user_info_account");
        mReceiptInfoLl = findViewByName("ll_user_info_receipt_info");
        mReceiptInfoLl.setOnClickListener(this);
        mQueryPayResultLl = findViewByName("ll_user_info_query_recharge");
        mQueryPayResultLl.setOnClickListener(this);
        mModifyPwdLl = findViewByName("ll_user_info_modify_pwd");
        mModifyPwdLl.setOnClickListener(this);
        mCommonQuestionLl = findViewByName("ll_user_info_common_question");
        mCommonQuestionLl.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void onBindMangoTvAccount(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // If the bind screen returned no "userInfo" extra, the profile currently held by
            // UserManager is used instead.
            ImgoGameUserInfo userInfo = (ImgoGameUserInfo) data.getSerializableExtra("userInfo");
            if (userInfo == null) {
                userInfo = UserManager.getInstance().getUserInfo();
            }
            // The bind zone is hidden before the null guard below, so it disappears even when the
            // other views are missing.
            if (mBindAccountLl != null) {
                mBindAccountLl.setVisibility(View.INVISIBLE);
            }
            if (mBindRealNameIv == null || mAccountTv == null
                    || mAvatarIv == null || mNickName == null || mRealNameChecked == null) {
                return;
            }
            if (!userInfo.isRealName()) {
                mBindRealNameIv.setVisibility(View.VISIBLE);
                mRealNameChecked.setVisibility(View.GONE);
                mBindRealNameIv.setEnabled(true);
            } else {
                mBindRealNameIv.setVisibility(View.GONE);
                mRealNameChecked.setVisibility(View.VISIBLE);
                mBindRealNameIv.setEnabled(false);
            }
            mAccountTv.setText(userInfo.getAccount());
            mNickName.setText(userInfo.getNickname());
            ImageLoader.loadImage(this, mAvatarIv, userInfo.getAvatar());
        }
    }
    
    private void onBindMangoTvAccountForRealName(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Shares the handling of a plain account bind; the extra RESULT_OK check here repeats
            // the one inside onBindMangoTvAccount.
            onBindMangoTvAccount(resultCode, data);
        }
    }

    private void onRealNameAuth(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (mBindRealNameIv != null) {
                mBindRealNameIv.setVisibility(View.GONE);
                mRealNameChecked.setVisibility(View.VISIBLE);
                mBindRealNameIv.setEnabled(false);
                // Removing the listener stops the now-hidden real-name icon from sending further
                // clicks into onClick.
                mBindRealNameIv.setOnClickListener(null);
            }
        }
    }

    private void onBindAccountClicked() {
        Intent intent = new Intent(this, ImgoBindAccountActivity.class);
        // Started for a result so that onActivityResult can refresh the profile after a successful
        // bind.
        intent.putExtra("key_show_back", true);
        startActivityForResult(intent, REQUEST_CODE_BIND_MANGO_TV_ACCOUNT);
    }

    // 跳转至收货地址页面
    private void onReceiptInfoClicked() {
        Intent intent = new Intent(this, ImgoAddressManageActivity.class);
        // Passes false so the address screen opens for plain management.
        intent.putExtra("showForExchange",false);
        startActivity(intent);
    }

    private void onQueryPayResultClicked() {
        startActivity(new Intent(this, ImgoQueryPayResultActivity.class));
    }

    private void onModifyPwdClicked() {
        // Password change opens only for a bound account; otherwise the tap does nothing and shows
        // no message.
        boolean bindPhone = UserManager.getInstance().isAccountBound();
        if (bindPhone) {
            startActivity(new Intent(this, ImgoModifyPwdActivity.class));
        }
    }

    private void onCommonQuestionClicked() {
        startActivity(new Intent(this, ImgoCommonQuestionActivity.class));
    }

    private void tryLogout() {
        if (mPresenter == null) {
            return;
        }

        // Stops without calling the presenter when checkNetwork returns false.
        if (!checkNetwork()) {
            return;
        }

        String userToken = UserManager.getInstance().getToken();
        String userId = UserManager.getInstance().getUserId();
        String account = UserManager.getInstance().getLoginAccount();
        // Token, user id and login account are read from UserManager at tap time, so they reflect
        // the current session.
        mPresenter.logout(userToken,userId,account);
    }

    @Override
    public void toggleLoadingViewVisibility(boolean visible) {
        if (mLoadingFrame != null) {
            // GONE removes the frame from layout entirely when it is hidden.
            mLoadingFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onExceptionInfo(@NonNull ImgoExceptionInfo exceptionInfo) {
        // A null or empty message shows no toast at all.
        if (!TextUtils.isEmpty(exceptionInfo.getMessage())) {
            ToastUtil.showToastShort(exceptionInfo.getMessage());
        }
    }

    public UserInfoPresenter getPresenter() {
        // Returns null until onInitializeData has run.
        return mPresenter;
    }

    @Override
    public void onRequestUserCoinSuccess(@NonNull UserCoinInfo coinInfo) {
        // The coin count is shown as the plain integer returned by getIntegral.
        if (mCoinsTv != null) {
            mCoinsTv.setText(String.valueOf(coinInfo.getIntegral()));
        }
    }

    @Override
    public void onSDKLogoutSuccess() {
        // This activity and all other SDK activities are closed first. The login screen is then
        // started through the application context rather than this finishing activity, and it is
        // told to intercept the back key.
        finish();
        SdkActivityManager.getInstance().finishAll();
        Intent intent = new Intent(ImgoGameApplicationWrapper.getAppContext(), ImgoLoginActivity.class);
        intent.putExtra("key_need_intercept_back", true);
        ImgoGameApplicationWrapper.startActivityWithAppContext(intent);
    }
}
