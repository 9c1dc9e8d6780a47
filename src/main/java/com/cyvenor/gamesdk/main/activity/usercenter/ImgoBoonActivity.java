/*
 * Hosts three tabbed screens (sign-in, gift store and my gifts) by putting a new fragment into one
 * container each time a tab is chosen. The starting tab comes from the SELECTED_INDEX_KEY intent
 * extra on a fresh launch, or from SAVE_SELECTED_INDEX_KEY on recreation, and onSaveInstanceState
 * writes the current index back. A SignInPresenter reports results through the
 * SignInContract.ExchangeView callbacks. Each callback forwards its data only to the fragment
 * class that shows it, so results for a tab that is no longer visible are dropped.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyvenor.gamesdk.core.GameSdkController;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.ContinueSignDaysInfo;
import com.cyvenor.gamesdk.entity.ExchangeRecordInfo;
import com.cyvenor.gamesdk.entity.PresentsInfo;
import com.cyvenor.gamesdk.entity.UserCoinInfo;
import com.cyvenor.gamesdk.entity.UserSignInInfo;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.contract.BoonContract;
import com.cyvenor.gamesdk.main.contract.SignInContract;
import com.cyvenor.gamesdk.main.fragment.boon.ImgoBoonFragmentBase;
import com.cyvenor.gamesdk.main.fragment.boon.ImgoGiftStoreFragment;
import com.cyvenor.gamesdk.main.fragment.boon.ImgoMyGiftFragment;
import com.cyvenor.gamesdk.main.fragment.boon.ImgoSignInFragment;
import com.cyvenor.gamesdk.main.presenter.SignInPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;
import com.cyvenor.gamesdk.widget.ImgoTabLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImgoBoonActivity extends BaseDialogActivity implements SignInContract.ExchangeView, BoonContract.HostView, ImgoTabLayout.OnTabClickedListener {
    /**
     * Intent extra naming the first tab. Values other than the three positions fall back to the
     * sign-in tab.
     */
    public static final String SELECTED_INDEX_KEY = "selected_index";
    /**
     * Bundle key used across recreation; when present it wins over the original intent extra.
     */
    public static final String SAVE_SELECTED_INDEX_KEY = "save_selected_index";
    /**
     * Tab positions compared by onTabClick and the switch in onInitializeUI. setupTab marks the
     * selected tab with them in the order sign-in, gift store, my gifts.
     */
    public static final int SIGN_POSITION = 0;
    public static final int GIFT_STORE_POSITION = 1;
    public static final int MY_GIFT_POSITION = 2;

    private View mLoadingFrame;
    private ImgoTabLayout mTabLayout;

    private SignInPresenter mPresenter;

    /**
     * LinkedHashMap keeps the insertion order when iterated. For a valid index exactly one entry
     * is true; for an out-of-range index none is.
     */
    private Map<String, Boolean> mTabConfigs;
    private ImgoGameSDKBar mBar;
    /**
     * Set in getArgFromIntent, which must run before onInitializeUI reads it. It is updated by
     * onTabClick and saved in onSaveInstanceState.
     */
    private int mSelectIndex;
    private int mFragmentContainerId;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_boon";
    }

    private ImgoBoonFragmentBase getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(mFragmentContainerId);
        // instanceof is false for null, so an empty container also yields null.
        return (fragment instanceof ImgoBoonFragmentBase) ? (ImgoBoonFragmentBase) fragment : null;
    }

    /**
     * No tag and no back-stack entry, so switching tabs builds no history. A failed commit is
     * printed and swallowed, leaving the old fragment in place.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(mFragmentContainerId, fragment);
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTab(Bundle savedInstanceState) {
        mTabConfigs = new LinkedHashMap<>();
        // Example: mSelectIndex 1 gives false, true, false for the three labels in order.
        mTabConfigs.put("签到", mSelectIndex == SIGN_POSITION);
        mTabConfigs.put("礼品屋", mSelectIndex == GIFT_STORE_POSITION);
        mTabConfigs.put("我的礼品", mSelectIndex == MY_GIFT_POSITION);

        mTabLayout.setup(mTabConfigs);
        mTabLayout.setOnTabClickedListener(this);
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        mPresenter = new SignInPresenter(null, this);
    }

    @Override
    protected void getArgFromIntent(@NonNull Intent intent, @Nullable Bundle savedInstanceState) {
        // On a fresh launch a missing extra defaults to SIGN_POSITION. On recreation getInt
        // returns 0, the sign-in tab, if the key is absent.
        if (savedInstanceState == null) {
            mSelectIndex = intent.getIntExtra(SELECTED_INDEX_KEY, SIGN_POSITION);
        } else {
            mSelectIndex = savedInstanceState.getInt(SAVE_SELECTED_INDEX_KEY);
        }
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mBar = findViewByName("igsb_boon_title_bar");
        mBar.setTitle(ResourceIds.getString("imgo_game_sdk_user_center_boon"));
        mBar.setOnComponentClickListener(id -> {
            switch (id) {
                // back component
                case ImgoGameSDKBar.COMPONENT_BACK:
                    onBackPressed();
                    break;

                case ImgoGameSDKBar.COMPONENT_CLOSE:
                    GameSdkController.getInstance().exit();
                    break;
            }
        });

        mLoadingFrame = findViewByName("loading_frame");

        mTabLayout = findViewByName("itl_boon_tab_layout");

        mFragmentContainerId = ResourceIds.getId("stl_boon_fragment_container");

        // Also runs on recreation, so whatever fragment the manager restored is replaced by a
        // fresh one for the saved tab.
        setupTab(savedInstanceState);

        switch (mSelectIndex) {
            case SIGN_POSITION:
               showSignFragment();
               break;

            case GIFT_STORE_POSITION:
                showGiftStoreFragment();
                break;

            case MY_GIFT_POSITION:
                showMyGiftFragment();
                break;

            // An unknown index shows sign-in, even though setupTab then marked no tab as selected.
            default:
                showSignFragment();
                break;
        }
    }

    private void showSignFragment() {
        // Each show method builds a new fragment, so returning to a tab reloads it rather than
        // reusing an earlier instance.
        Fragment fragment = new ImgoSignInFragment();
        replaceFragment(fragment);
    }

    private void showMyGiftFragment() {
        Fragment fragment = new ImgoMyGiftFragment();
        replaceFragment(fragment);
    }

    private void showGiftStoreFragment() {
        Fragment fragment = new ImgoGiftStoreFragment();
        replaceFragment(fragment);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public SignInPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void toggleLoadingViewVisibility(boolean visible) {
        if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void signInSuccess(@NonNull UserSignInInfo info) {
        // Sign-in and consecutive-days results reach only ImgoSignInFragment.
        ImgoBoonFragmentBase fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof ImgoSignInFragment) {
            ((ImgoSignInFragment) fragment).signInSuccess(info);
        }
    }

    @Override
    public void queryContinueSignDaysSuccess(@NonNull ContinueSignDaysInfo info) {
        ImgoBoonFragmentBase fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof ImgoSignInFragment) {
            ((ImgoSignInFragment) fragment).queryContinueSignDaysSuccess(info);
        }
    }


    @Override
    public void onRequestUserCoinSuccess(@NonNull UserCoinInfo info) {
        // Coin balance and presents list reach only ImgoGiftStoreFragment.
        ImgoBoonFragmentBase fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof ImgoGiftStoreFragment) {
            ((ImgoGiftStoreFragment) fragment).onRequestUserCoinSuccess(info);
        }
    }

    @Override
    public void onListPresentsSuccess(@NonNull List<PresentsInfo> presentsList) {
        ImgoBoonFragmentBase fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof ImgoGiftStoreFragment) {
            ((ImgoGiftStoreFragment) fragment).onListPresentsSuccess(presentsList);
        }
    }

    @Override
    public void onListExchangeRecordSuccess(@NonNull List<ExchangeRecordInfo> recordList) {
        // Exchange records reach only ImgoMyGiftFragment.
        ImgoBoonFragmentBase fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof ImgoMyGiftFragment) {
            ((ImgoMyGiftFragment) fragment).onListExchangeRecordSuccess(recordList);
        }
    }

    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo exceptionInfo) {
        // Shows a toast for a non-empty message, then passes the exception to whichever tab
        // fragment is showing.
        final String tips = exceptionInfo == null ? null : exceptionInfo.getErrorMessage();
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.showToastShort(tips);
        }

        ImgoBoonFragmentBase fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onExceptionInfo(exceptionInfo);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Read back in getArgFromIntent so the recreated activity reopens the last tab.
            outState.putInt(SAVE_SELECTED_INDEX_KEY, mSelectIndex);
        }
    }

    @Override
    public void onTabClick(View view, int index) {
        // Clicking the tab that is already selected still replaces its fragment with a new one.
        // Indexes outside the three positions are ignored and leave mSelectIndex unchanged.
        switch (index) {
            case SIGN_POSITION:
                showSignFragment();
                mSelectIndex = SIGN_POSITION;
                break;

            case GIFT_STORE_POSITION:
                showGiftStoreFragment();
                mSelectIndex = GIFT_STORE_POSITION;
                break;

            case MY_GIFT_POSITION:
                mSelectIndex = MY_GIFT_POSITION;
                showMyGiftFragment();
                break;
        }
    }
}
