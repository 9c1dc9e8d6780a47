/*
 * Lists the user's recharge order records one page at a time. onInitializeUI binds the views and
 * the scroll listener, and onInitializeData then builds the presenter, adapter and list and
 * requests page 1. The presenter calls back with each page, with errors or with loading state. The
 * scroll listener and the callbacks share mPage, mHasMore and mDatas: each page that arrives is
 * added to mDatas and advances mPage, and a short page ends paging.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.annotation.NetworkCheck;
import com.cyvenor.gamesdk.core.GameSdkController;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.OrderRecordInfo;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.adapter.OrderRecordAdapter;
import com.cyvenor.gamesdk.main.contract.OrderContract;
import com.cyvenor.gamesdk.main.presenter.PayRecordPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.RecyclerViewHelper;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;
import com.cyvenor.gamesdk.widget.divider.VerticalLayoutDivider;

import java.util.ArrayList;
import java.util.List;

public class ImgoQueryPayResultActivity extends BaseDialogActivity implements OrderContract {

	private RecyclerView mPayRecordRecycler;
	private ImgoGameSDKBar mBackBar;

	private OrderRecordAdapter mAdapter;

	private boolean mLoading = false;
	/**
	 * Updated on every scroll event and read once scrolling stops.
	 */
	private int mLastVisibleItemPosition;
	/**
	 * Next page to request; it starts at 1 and advances only after a page arrives.
	 */
	private int mPage = 1;
	/**
	 * Cleared when a page returns fewer than 15 records, which stops further requests.
	 */
	private boolean mHasMore = true;

	private LinearLayoutManager mLayoutManager;
	private PayRecordPresenter mPresenter;
	private List<OrderRecordInfo> mDatas;
	private View mEmptyView;
	private View mLoadingFrame;

	@Override
	protected String obtainLayoutName() {
		return "imgo_game_sdk_activity_pay_record";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.onDestroy();
		}
	}

	@Override
	public void onExceptionInfo(@NonNull ImgoExceptionInfo exceptionInfo) {
		// The toast appears only for a non-empty message, but the empty view is updated for the
		// current list either way.
		if (!TextUtils.isEmpty(exceptionInfo.getMessage())) {
			ToastUtil.showToastShort(exceptionInfo.getMessage());
		}
		RecyclerViewHelper.showEmpty(mPayRecordRecycler, mEmptyView, mDatas);
	}

	@Override
	protected void onInitializeData(@Nullable Bundle savedInstanceState) {
		super.onInitializeData(savedInstanceState);
		mPresenter = new PayRecordPresenter(this);
		mAdapter = new OrderRecordAdapter(this);
		mLayoutManager = new LinearLayoutManager(this);
		// mPayRecordRecycler is assigned in onInitializeUI, so that method must run before this
		// one.
		mPayRecordRecycler.setAdapter(mAdapter);
		mPayRecordRecycler.setLayoutManager(mLayoutManager);
		mPayRecordRecycler.addItemDecoration(new VerticalLayoutDivider(this, 0.5f, Color.parseColor("#8e8e8e")));
		// Resets paging so the first request always asks for page 1 into an empty list.
		mDatas = new ArrayList<OrderRecordInfo>();
		mPage = 1;
		mHasMore = true;
		_request();
	}

	@Override
	protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
		mBackBar = findViewByName("igsb_pay_record_title_bar");
		mBackBar.setTitle(ResourceIds.getString("imgo_game_sdk_user_center_query_recharge"));
		mBackBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
			@Override
			public void onClick(int component) {
				switch (component) {
				case ImgoGameSDKBar.COMPONENT_BACK:
					onBackPressed();
					break;
				case ImgoGameSDKBar.COMPONENT_CLOSE:
					GameSdkController.getInstance().close();
					break;
				}
			}
		});
		mLoadingFrame = findViewByName("loading_frame");
		mEmptyView = findViewByName("view_pay_record_empty");
		mPayRecordRecycler = findViewByName("rv_pay_record_list");
		mPayRecordRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// State 0 is the idle state. Example: with 15 rows, a last visible position of 12
				// meets 12 >= 15 - 3 and loads more. A null list gives a threshold of -4, which
				// any position passes.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (mLastVisibleItemPosition >= (mDatas == null ? -1 : mDatas.size()) - 3 && !mLoading) {
						onLoadMore();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (mLayoutManager != null) {
					mLastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
				}
			}
		});
	}

	@Override
	public void onRequestOrderListSuccess(@Nullable List<OrderRecordInfo> list) {
		if (list != null && mDatas != null && mAdapter != null) {
			// A full page is 15 records. A page of 15 keeps paging on; a page of 7 or an empty
			// page ends it.
			if (list.isEmpty() || list.size() < PayRecordPresenter.PAGE_SIZE) {
				mHasMore = false;
			}
			// The first page replaces the content through setDatas, and later pages are added to
			// the end of the same list.
			if (mPage == 1) {
				mDatas.clear();
				mDatas.addAll(list);
				mAdapter.setDatas(mDatas);
			} else {
				int position = mDatas.size();
				mDatas.addAll(list);
				mAdapter.notifyItemRangeInserted(position, list.size());
			}
			// mPage advances only here, so a failed request retries the same page on the next
			// scroll.
			mPage++;
			RecyclerViewHelper.showEmpty(mPayRecordRecycler, mEmptyView, mDatas);
		} else {
			// A null list leaves the paging state unchanged and only refreshes the empty view.
			RecyclerViewHelper.showEmpty(mPayRecordRecycler, mEmptyView, mDatas);
		}
	}

	@Override
	public void toggleLoadingViewVisibility(boolean visible) {
		// The presenter shows the frame for as long as a page request is out; no other is sent then.
		mLoading = visible;
		if (mLoadingFrame != null) {
			mLoadingFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private void onLoadMore() {
		// Once mHasMore is false, reaching the bottom sends no further requests.
		if (mHasMore) {
			_request();
		}
	}

	@NetworkCheck
	private void _request() {
		if (mPresenter != null) {
			UserManager userManager = UserManager.getInstance();
			// The request carries the current user id and the page number still to be loaded.
			mPresenter.requestOrderList(userManager.getUserId(), mPage);
		}
	}
}
