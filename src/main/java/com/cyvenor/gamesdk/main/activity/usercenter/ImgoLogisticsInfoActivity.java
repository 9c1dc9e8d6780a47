/*
 * Shows delivery tracking for an item. The shipment code, tracking number, icon and item name
 * arrive as Intent extras, and a LogisticsInfoPresenter runs the express query. This activity,
 * acting as LogisticsInfoView, receives the loading toggle, the success result or an error from
 * the presenter. On success the header views are filled and the tracking entries are reversed and
 * appended to the list the RecyclerView adapter shows. On error or no entries, RecyclerViewHelper
 * shows the empty view. The presenter, list and adapter must exist before _request runs, and the
 * presenter is released in onDestroy.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.annotation.NetworkCheck;
import com.cyvenor.gamesdk.entity.ExpressInfo;
import com.cyvenor.gamesdk.entity.ExpressItemInfo;
import com.cyvenor.gamesdk.helper.ActivityStackHelper;
import com.cyvenor.gamesdk.resource.ResourceHelper;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.adapter.LogisticsInfoAdapter;
import com.cyvenor.gamesdk.main.params.ExpressQueryParams;
import com.cyvenor.gamesdk.main.presenter.LogisticsInfoPresenter;
import com.cyvenor.gamesdk.main.contract.LogisticsInfoView;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.ImageLoader;
import com.cyvenor.gamesdk.util.RecyclerViewHelper;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;
import com.cyvenor.gamesdk.widget.divider.VerticalLayoutDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ImgoLogisticsInfoActivity extends BaseDialogActivity implements LogisticsInfoView {

    private ImgoGameSDKBar mBackBar;
    private RecyclerView mLogisticsInfoRecycler;
    private ImageView mGiftIconIv;
    private TextView mPresentsTv;
    private TextView mLogisticsCompanyTv;
    private TextView mLogisticsNumTv;
    private View mEmptyView;
    private View mCustomerServiceView;
    private View mLoadingFrame;

    /**
     * Copied from the Intent unchanged; any of these is null if the caller omitted that extra, and
     * mExpressNum and mExpressCode go straight into the query.
     */
    private String mExpressNum;
    private String mExpressCode;
    private String mPresentsIcon;
    //礼物名称
    private String mPresentsName;

    private LogisticsInfoAdapter mAdapter;
    /**
     * Backing list shared by the adapter and the empty-state check. It is only ever appended to,
     * so a second successful response would add its entries after the first set.
     */
    private List<ExpressItemInfo> mExpressItemInfos;

    /**
     * Takes this activity as its view; assigned before _request and released in onDestroy.
     */
    private LogisticsInfoPresenter mPresenter;

    @Override
    protected void getArgFromIntent(@NonNull Intent intent, @Nullable Bundle savedInstanceState) {
        super.getArgFromIntent(intent, savedInstanceState);
        // Extra keys the caller must use: expCode, expNo, icon and name.
        mExpressCode = intent.getStringExtra("expCode");
        mExpressNum = intent.getStringExtra("expNo");
        mPresentsIcon = intent.getStringExtra("icon");
        mPresentsName = intent.getStringExtra("name");
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_gift_logistics_info";
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mBackBar = findViewByName("id_igsb_logistics_title_bar");
        mBackBar.setTitle(ResourceHelper.getString("imgo_game_sdk_logistics_info"));
        mBackBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int componentTag) {
                switch (componentTag) {
                    // 返回
                    case ImgoGameSDKBar.COMPONENT_BACK:
                        onBackPressed();
                        break;
                    // 关闭
                    case ImgoGameSDKBar.COMPONENT_CLOSE:
                        ActivityStackHelper.getInstance().finishAll();
                        break;
                }
            }
        });

        mEmptyView = findViewByName("view_empty");
        mLoadingFrame = findViewByName("loading_frame");
        mGiftIconIv = findViewByName("iv_logistics_info_icon");
        mPresentsTv = findViewByName("tv_logistics_info_name");
        mLogisticsCompanyTv = findViewByName("tv_logistics_info_company_name");
        mLogisticsNumTv = findViewByName("tv_logistics_info_number");
        mCustomerServiceView = findViewByName("iv_logisticsInfo_customerService");
        mCustomerServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the customer-service screen on top of this one, leaving this activity in
                // place.
                startActivity(new Intent(view.getContext(), ImgoCustomerServiceActivity.class));
            }
        });

        mLogisticsInfoRecycler = findViewByName("rv_logisticsInfo_info_list");
        mLogisticsInfoRecycler.addItemDecoration(new VerticalLayoutDivider(this, 5.0F, 0));
        mLogisticsInfoRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        mPresenter = new LogisticsInfoPresenter(this);
        // Created before the request so that onExceptionInfo always has a non-null list to test
        // for emptiness, even if the request fails at once.
        mExpressItemInfos = new ArrayList<>();
        mAdapter = new LogisticsInfoAdapter(this);
        mLogisticsInfoRecycler.setAdapter(mAdapter);

        // Must stay after the presenter assignment, because _request dereferences mPresenter.
        _request();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @NetworkCheck
    private void _request() {
        ExpressQueryParams queryParams = new ExpressQueryParams();
        queryParams.expressNum = mExpressNum;
        queryParams.expressCode = mExpressCode;
        mPresenter.requestExpressInfo(queryParams);
    }

    @Override
    public void onExceptionInfo(@NonNull ImgoExceptionInfo info) {
        // Shows a toast only when the error carries text; the empty-state update below runs either
        // way.
        if (!TextUtils.isEmpty(info.getMessage())) {
            ToastUtil.showToastShort(info.getMessage());
        }
        // On failure the list is normally still empty, so this reveals mEmptyView.
        RecyclerViewHelper.showEmpty(mLogisticsInfoRecycler, mEmptyView, mExpressItemInfos);
    }

    @Override
    public void onRequestExpressInfoSuccess(@NonNull ExpressInfo expressInfo) {
        // The icon and name come from the Intent extras; only the shipper and number come from the
        // response.
        if (mGiftIconIv != null) ImageLoader.loadImageWithoutPrefix(this, mGiftIconIv, mPresentsIcon);

        if (mPresentsTv != null) mPresentsTv.setText(mPresentsName);

        if (mLogisticsCompanyTv != null) {
            mLogisticsCompanyTv.setText(expressInfo.getShipper());
        }

        if (mLogisticsNumTv != null) {
            // Locale.US keeps the formatting fixed; for example, expNo "123" renders as 运单号：123.
            mLogisticsNumTv.setText(String.format(Locale.US, "运单号：%s", expressInfo.getExpNo()));
        }

        if (mAdapter != null && expressInfo.getList() != null) {
            // Reverses the response's own list in place before copying, so entries [A, B, C]
            // display as C, B, A.
            Collections.reverse(expressInfo.getList());
            mExpressItemInfos.addAll(expressInfo.getList());
            // Passes the same list instance every time, so the adapter and the empty check see
            // identical data.
            mAdapter.setData(mExpressItemInfos);
        }
        //控制当前界面的emptyView的显示与隐藏
        RecyclerViewHelper.showEmpty(mLogisticsInfoRecycler, mEmptyView, mExpressItemInfos);

    }

    @Override
    public void toggleLoadingViewVisibility(boolean show) {
        // Null when the layout lacks the view or the callback arrives before onInitializeUI.
        if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

}
