/*
 * Shows the gift catalogue in a three-column grid with the user's point balance, and opens a
 * detail page when a gift is tapped. onInitializeUI finds the views, then onInitializeData sets up
 * the adapter and, if a host presenter exists and the network check passes, asks it for the gift
 * store. The presenter answers through the GiftStoreView callbacks: list results are appended to
 * mDatas and given to the adapter, the point total fills the coin label, and errors switch to the
 * empty-state view. Coming back from the detail page, after the network check, clears the list and
 * asks for the gift store again, so the coins and gifts come fresh.
 */
package com.cyvenor.gamesdk.main.fragment.boon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.entity.PresentsInfo;
import com.cyvenor.gamesdk.entity.UserCoinInfo;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoPresentsDetailActivity;
import com.cyvenor.gamesdk.main.adapter.PresentsAdapter;
import com.cyvenor.gamesdk.main.contract.BoonContract;
import com.cyvenor.gamesdk.main.presenter.SignInPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.RecyclerViewHelper;
import com.cyvenor.gamesdk.widget.divider.PresentsListGridLayoutDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Function:礼品商店碎片
 */
public class ImgoGiftStoreFragment extends ImgoBoonFragmentBase implements BoonContract.GiftStoreView {
    /**
     * Marks results that come back from the detail page, so onActivityResult can pick them out.
     */
    private static final int REQUEST_CODE_TO_DETAIL = 14;//前往详情页

    /**
     * 响应
     */
    private PresentsAdapter.OnItemClickListener mListener = new PresentsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(PresentsInfo data, int pos) {
            // Only the tapped item's id is sent to the detail page.
            openPresentsDetail(data.getId());
        }
    };

    private PresentsAdapter mAdapter;
    private TextView mCoinTv;
    private RecyclerView mGiftRecycler;
    private View mEmptyView;
    private List<PresentsInfo> mDatas;//数据

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_gift_store";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TO_DETAIL://由详情页返回
                SignInPresenter hostPresenter = getHostPresenter();
                if(hostPresenter != null && checkNetwork()) {
                    mDatas.clear();
                    hostPresenter.requestGiftStore();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onExceptionInfo(@NonNull ImgoExceptionInfo exceptionInfo) {
        RecyclerViewHelper.showEmpty(mGiftRecycler, mEmptyView, mDatas);
    }


    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        SignInPresenter hostPresenter = getHostPresenter();
        mAdapter = new PresentsAdapter(getActivity());
        mAdapter.setOnItemClickListener(mListener);
        // mGiftRecycler must already be set by onInitializeUI, or this line throws
        // NullPointerException.
        mGiftRecycler.setAdapter(mAdapter);
        mGiftRecycler.addItemDecoration(new PresentsListGridLayoutDivider(getActivity(), 10.0f, 0));
        mDatas = new ArrayList<>();
        // If there is no host presenter, or checkNetwork() returns false, no request is made and
        // mDatas stays empty.
        if(hostPresenter != null) {
            if(!checkNetwork()) {//网络不可用
                return;
            }
            hostPresenter.requestGiftStore();
        }
    }

    @Override
    protected void onInitializeUI(@Nullable View rootView, @Nullable Bundle savedInstanceState) {
        mCoinTv = findViewByName("tv_gift_store_my_coin");
        mGiftRecycler =  findViewByName("rv_gift_store_gift_list");
        mGiftRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mEmptyView = findViewByName("view_gift_store_empty");
    }

    @Override
    public void onListPresentsSuccess(@NonNull List<PresentsInfo> data) {
        if(mAdapter != null && mDatas != null) {
            // Each response is added to the end, so two responses of 6 gifts give 12 cells. If the
            // adapter or list does not exist yet, the gifts are dropped and only the empty state
            // is refreshed.
            mDatas.addAll(data);
            mAdapter.setData(mDatas);
            RecyclerViewHelper.showEmpty(mGiftRecycler, mEmptyView, mDatas);
            return;
        }
        RecyclerViewHelper.showEmpty(mGiftRecycler, mEmptyView, mDatas);
    }

    @Override
    public void onRequestUserCoinSuccess(@NonNull UserCoinInfo coinInfo) {
        if(mCoinTv != null) {
            // Locale.US keeps the digits ASCII on any device locale, so an integral of 120 shows
            // as 我的积分：120.
            mCoinTv.setText(String.format(Locale.US, "我的积分：%d", coinInfo.getIntegral()));
        }
    }

    /**
     * 开启礼物详情页
     * @param id id
     */
    private void openPresentsDetail(String id) {
        Intent intent = new Intent(getActivity(), ImgoPresentsDetailActivity.class);
        // The id goes in the presentsId extra key, the same key ImgoMyGiftFragment uses for this
        // activity.
        intent.putExtra("presentsId", id);
        startActivityForResult(intent, REQUEST_CODE_TO_DETAIL);
    }
}
