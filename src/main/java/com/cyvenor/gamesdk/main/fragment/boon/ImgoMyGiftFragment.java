/*
 * Lists the user's exchange records in a vertical list. From each row the user can copy a gift
 * code, open shipping details or open the gift's detail page. onInitializeUI finds the list and
 * the empty view, then onInitializeData builds the adapter and asks the host presenter for the
 * records of the current session user. Records arrive through onListExchangeRecordSuccess, which
 * appends them to mDatas. Failures come through onExceptionInfo and only refresh the empty-state
 * view. All navigation is started by the adapter's OnEventListener callbacks.
 */
package com.cyvenor.gamesdk.main.fragment.boon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.annotation.NetworkCheck;
import com.cyvenor.gamesdk.entity.ExchangeRecordInfo;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoLogisticsInfoActivity;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoPresentsDetailActivity;
import com.cyvenor.gamesdk.main.adapter.ExchRecordAdapter;
import com.cyvenor.gamesdk.main.contract.BoonContract;
import com.cyvenor.gamesdk.main.presenter.SignInPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;
import com.cyvenor.gamesdk.util.RecyclerViewHelper;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.widget.divider.VerticalLayoutDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:我的礼品碎片
 */
public class ImgoMyGiftFragment extends ImgoBoonFragmentBase implements BoonContract.MyGiftView {
    /**
     * Marks results that come back from the gift detail page. onActivityResult here only passes
     * every result on to the superclass.
     */
    private static final int REQUEST_CODE_PRESENTS_DETAIL = 66;//前往详情页

    private ExchRecordAdapter.OnEventListener mEventListener = new ExchRecordAdapter.OnEventListener() {
        @Override
        public void onCopyCDKEvent(ExchangeRecordInfo info) {
            // The copied code is the record's ext1 value. The application context is used instead
            // of getActivity(), which is null once the fragment is detached.
            UserInterfaceHelper.putClipboard(ImgoGameApplicationWrapper.getAppContext(), info.getExt1());
            ToastUtil.showToastShort("礼包码已经复制到剪贴板");
        }

        @Override
        public void onExpressInfoEvent(ExchangeRecordInfo info) {
            Intent intent = new Intent(getActivity(), ImgoLogisticsInfoActivity.class);
            // The logistics page gets ext4 as expCode and ext5 as expNo, along with the record's
            // icon and name.
            intent.putExtra("expCode", info.getExt4());
            intent.putExtra("expNo", info.getExt5());
            intent.putExtra("icon", info.getIcon());
            intent.putExtra("name", info.getName());
            startActivity(intent);
        }

        @Override
        public void onOpenPresentsDetail(ExchangeRecordInfo info) {
            Intent intent = new Intent(getActivity(), ImgoPresentsDetailActivity.class);
            intent.putExtra("presentsId", info.getGiftId());
            // Unlike the store fragment, this opens the detail page with hideBottomView set to
            // true, using the same presentsId key.
            intent.putExtra("hideBottomView", true);
            startActivityForResult(intent, REQUEST_CODE_PRESENTS_DETAIL);
        }
    };

    private ExchRecordAdapter mAdapter;
    private RecyclerView mRecordRecyclerView;
    private View mEmptyView;
    private List<ExchangeRecordInfo> mDatas;


    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_my_gift";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onExceptionInfo(@NonNull ImgoExceptionInfo exceptionInfo) {
        RecyclerViewHelper.showEmpty(mRecordRecyclerView, mEmptyView, mDatas);
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        // The list and adapter are created before _request, so a response always has somewhere to
        // go. mRecordRecyclerView must already be set by onInitializeUI.
        mDatas = new ArrayList<>();
        mAdapter = new ExchRecordAdapter(getActivity());
        mAdapter.setOnEventListener(mEventListener);
        mRecordRecyclerView.setAdapter(mAdapter);
        _request();
    }

    @Override
    protected void onInitializeUI(@Nullable View rootView, @Nullable Bundle savedInstanceState) {
        mRecordRecyclerView = findViewByName("rv_my_gift_record_list");
        mRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecordRecyclerView.addItemDecoration(new VerticalLayoutDivider(getActivity(), 0.5f, Color.parseColor("#8e8e8e")));
        mEmptyView = findViewByName("view_my_gift_empty");
    }

    @Override
    public void onListExchangeRecordSuccess(@NonNull List<ExchangeRecordInfo> data) {
        if(mAdapter != null && mDatas != null) {
            // Results are added to the end, not swapped in, so two responses of 5 records each
            // leave 10 rows. If the adapter or list is not yet created, the data is dropped and
            // only the empty state is refreshed.
            mDatas.addAll(data);
            mAdapter.setDatas(mDatas);
            RecyclerViewHelper.showEmpty(mRecordRecyclerView, mEmptyView, mDatas);
            return;
        }
        RecyclerViewHelper.showEmpty(mRecordRecyclerView, mEmptyView, mDatas);
    }

    /**
     * 请求兑换记录，网络不可用时由 NetworkCheck 切面拦截
     */
    @NetworkCheck
    private void _request() {
        SignInPresenter hostPresenter = getHostPresenter();
        if(hostPresenter != null) {
            // Uses the user id that the UserManager singleton holds at the moment of the call.
            // Nothing is requested when no host presenter can be reached.
            hostPresenter.requestExchangeRecords(UserManager.getInstance().getUserId());
        }
    }
}
