/*
 * Shows the user's coupons on two tabs, available and overdue, each backed by an
 * ImgoMyCouponFragment placed in the same content container. The available fragment is added at
 * start. The overdue one is created and added on its first tab tap, and later taps only show one
 * fragment and hide the other. A pair of indicator views, indexed like the tabs, marks which tab
 * is active.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.core.GameSdkController;
import com.cyvenor.gamesdk.support.ResUtil;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.fragment.coupon.ImgoMyCouponFragment;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

public class ImgoMyCouponActivity extends BaseDialogActivity {
    /**
     * Tab indexes, used both as array slots and as the argument to
     * ImgoMyCouponFragment.newInstance.
     */
    private final static int AVAILABLE_INDEX = 0;
    private final static int OVERDUE_INDEX = 1;
    
    private final static int TAB_COUNTS = 2;
    private final RelativeLayout[] mTabLayout = new RelativeLayout[TAB_COUNTS];
    private final View[] mViewTab = new View[TAB_COUNTS];
    private ImgoMyCouponFragment mAvailableCouponsFragment;
    private ImgoMyCouponFragment mOverdueCouponsFragment;
    private ImgoGameSDKBar mBar;
    private View mLoadingFrame;
    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_my_coupons";
    }
    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        int id = ResUtil.getId("user_my_coupons_content_container");
        // A recreated activity finds its fragments restored under their tags and adds none again.
        mAvailableCouponsFragment = (ImgoMyCouponFragment) getSupportFragmentManager().findFragmentByTag("available");
        mOverdueCouponsFragment = (ImgoMyCouponFragment) getSupportFragmentManager().findFragmentByTag("overdue");
        if (mAvailableCouponsFragment != null) {
            return;
        }
        mAvailableCouponsFragment = ImgoMyCouponFragment.newInstance(AVAILABLE_INDEX);
        // Tagged "available" and committed allowing state loss, so a commit after the state is
        // saved does not throw.
        getSupportFragmentManager().beginTransaction().add(id, mAvailableCouponsFragment, "available").commitAllowingStateLoss();
    }
    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mBar = findViewByName("igsb_my_coupon_titlebar");
        mLoadingFrame = findViewByName("loading_frame");

        mBar.setTitle(ResUtil.getString("imgo_game_sdk_user_center_my_coupon"));
        mBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int id) {
                switch (id) {
                    // back
                    case ImgoGameSDKBar.COMPONENT_BACK:
                        onBackPressed();
                        break;
                    // close
                    case ImgoGameSDKBar.COMPONENT_CLOSE:
                        GameSdkController.getInstance().closeSdk();
                        break;
                }
            }
        });
        // Slots 0 and 1 match AVAILABLE_INDEX and OVERDUE_INDEX; showAnim depends on this pairing.
        mViewTab[AVAILABLE_INDEX] = findViewById(ResUtil.getId("user_my_coupons_available_view"));
        mViewTab[OVERDUE_INDEX] = findViewById(ResUtil.getId("user_my_coupons_overdue_view"));
        RelativeLayout couponsAvailable = findViewById(ResUtil.getId("user_my_coupons_available"));
        couponsAvailable.setOnClickListener(new TabOnClickListener(AVAILABLE_INDEX));
        mTabLayout[AVAILABLE_INDEX] = couponsAvailable;
        RelativeLayout couponsOverdue = findViewById(ResUtil.getId("user_my_coupons_overdue"));
        couponsOverdue.setOnClickListener(new TabOnClickListener(OVERDUE_INDEX));
        mTabLayout[OVERDUE_INDEX] = couponsOverdue;
    }
    private void showAvailableFragment() {
        if (mAvailableCouponsFragment == null) {
            mAvailableCouponsFragment = ImgoMyCouponFragment.newInstance(AVAILABLE_INDEX);
        }
        // Fragments are swapped only once the overdue fragment exists, that is after the overdue
        // tab was opened; before that the available fragment is the only one added, and just the
        // indicator changes.
        if (mOverdueCouponsFragment != null) {
            getSupportFragmentManager().beginTransaction().show(mAvailableCouponsFragment).hide(mOverdueCouponsFragment).commitAllowingStateLoss();
        }
        showAnim(AVAILABLE_INDEX);
    }
    private void showOverdueFragment() {
        int id = ResUtil.getId("user_my_coupons_content_container");
        if (mOverdueCouponsFragment == null) {
            mOverdueCouponsFragment = ImgoMyCouponFragment.newInstance(OVERDUE_INDEX);
        }
        // The first visit adds the fragment to the container; later visits show the existing
        // instance so its state is kept.
        if (mOverdueCouponsFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(mOverdueCouponsFragment).hide(mAvailableCouponsFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(id, mOverdueCouponsFragment, "overdue").hide(mAvailableCouponsFragment).commitAllowingStateLoss();
        }
        showAnim(OVERDUE_INDEX);
    }
    /**
     * Shows the indicator at index and hides every other one; for example, index 1 shows the
     * overdue marker and hides slot 0.
     */
    private void showAnim(int index) {
        mViewTab[index].setVisibility(View.VISIBLE);
        for (int k = 0; k < mViewTab.length; k++) {
            if (index != k) {
                mViewTab[k].setVisibility(View.GONE);
            }
        }
    }
    /**
     * Each tab gets its own listener holding its index; any value other than the two constants
     * does nothing.
     */
    class TabOnClickListener implements View.OnClickListener {
        int pos ;

        TabOnClickListener (int i){
            this.pos = i;
        }

        @Override
        public void onClick(View view) {
            switch (pos) {
                case AVAILABLE_INDEX:
                    showAvailableFragment();
                    break;
                case OVERDUE_INDEX:
                    showOverdueFragment();
                    break;
            }

        }

    }
    public void toggleLoadingViewVisibility(boolean show) {
        // The null check covers calls made before onInitializeUI has found the frame.
        if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
