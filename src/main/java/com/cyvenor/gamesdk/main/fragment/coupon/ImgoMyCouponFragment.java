/*
 * Shows the coupons of one state in a two-column grid and switches to an empty view when there is
 * nothing to show. The state comes from the int given to newInstance. onCreate reads it back and
 * creates the presenter bound to this view, onInitializeUI finds the views and sets the grid, and
 * onInitializeData builds the adapter for that state. The presenter's results come back through
 * onRequestCouponsSuccess and onExceptionInfo, and both end in the same list-or-empty decision.
 * Loading visibility is passed on to the host activity, and the presenter is released in
 * onDestroy.
 */
package com.cyvenor.gamesdk.main.fragment.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.resource.ViewFinder;
import com.cyvenor.gamesdk.entity.CouponsEntity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoMyCouponActivity;
import com.cyvenor.gamesdk.main.adapter.MyCouponsAdapter;
import com.cyvenor.gamesdk.main.contract.MyCouponsView;
import com.cyvenor.gamesdk.main.fragment.boon.ImgoBoonFragmentBase;
import com.cyvenor.gamesdk.main.presenter.MyCouponsPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.RecyclerViewHelper;
import com.cyvenor.gamesdk.util.ToastUtil;

import java.util.List;

public class ImgoMyCouponFragment extends ImgoBoonFragmentBase implements MyCouponsView {

    /**
     * 可使用优惠券
     */
    public static final int AVAILABLE = 0;

    /**
     * 已过期优惠券
     */
    public static final int OVERDUE = 1;

    /**
     * Bundle key written by newInstance and read back in onCreate; both must use the same key.
     */
    private static final String KEY_COUPONS_STATE = "coupons_state";

    /**
     * Holds AVAILABLE or OVERDUE. It stays 0, which is AVAILABLE, when there are no arguments or
     * the key is missing.
     */
    private int mCouponsState;

    private RecyclerView mRecycler;

    private View mEmptyView;

    private MyCouponsPresenter mPresenter;

    /**
     * Last list received from the presenter. It is null until the first success, so an error that
     * comes first passes null to showEmpty.
     */
    private List<CouponsEntity> mDatas;

    private MyCouponsAdapter mAdapter;

    /**
     * For example, newInstance(OVERDUE) stores 1 under KEY_COUPONS_STATE, and onCreate later sets
     * mCouponsState to 1.
     */
    public static ImgoMyCouponFragment newInstance(int couponsState) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COUPONS_STATE, couponsState);
        ImgoMyCouponFragment fragment = new ImgoMyCouponFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_my_coupons";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCouponsState = getArguments().getInt(KEY_COUPONS_STATE);
        }
        mPresenter = new MyCouponsPresenter(this);
    }

    public MyCouponsPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onInitializeUI(@Nullable View view, @Nullable Bundle savedInstanceState) {
        mRecycler = (RecyclerView) ViewFinder.findView(view, "myCoupons_recyclerView");
        mEmptyView = ViewFinder.findView(view, "view_myCoupons_empty");
        // Span count 2 puts the coupons two per row.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        // The adapter is given the state read in onCreate, so it must be built after onCreate.
        mAdapter = new MyCouponsAdapter(getActivity(), mCouponsState);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void toggleLoadingViewVisibility(boolean visible) {
        FragmentActivity activity = getActivity();
        // Forwarded only to a live ImgoMyCouponActivity; with any other host, or once the activity
        // is finishing, the call does nothing.
        if (activity != null && !activity.isFinishing() && activity instanceof ImgoMyCouponActivity) {
            ((ImgoMyCouponActivity) activity).toggleLoadingViewVisibility(visible);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds when the fragment is destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onExceptionInfo(@NonNull ImgoExceptionInfo exceptionInfo) {
        if (!TextUtils.isEmpty(exceptionInfo.getMessage())) {
            ToastUtil.showToastShort(exceptionInfo.getMessage());
        }
        //此处显示 空页面
        RecyclerViewHelper.showEmpty(mRecycler, mEmptyView, mDatas);
    }

    @Override
    public void onRequestCouponsSuccess(@NonNull List<CouponsEntity> datas) {
        mDatas = datas;
        // The adapter is null if results arrive before onInitializeData. The list is still stored
        // and the empty check below still runs.
        if (mAdapter != null) {
            mAdapter.setDatas(mDatas);
        }
        RecyclerViewHelper.showEmpty(mRecycler, mEmptyView, mDatas);
    }
}
