/*
 * Shows the logged-in user's list of game gift packs and lets them redeem one. onInitializeUI
 * finds the views, and onInitializeData creates the presenter and adapter and requests the list
 * with the user's token. The presenter calls back through GamePacksView: a list success appends
 * rows, and a redeem success returns a code that is copied to the clipboard, stored on the tapped
 * row, and redrawn. mClickedPosition carries the tapped row from the adapter's callback to the
 * later exchange result.
 */
package com.cyvenor.gamesdk.main.activity.gamepacks;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.gamesdk.annotation.NetworkCheck;
import com.cyvenor.gamesdk.core.GameSdkController;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.GamePacksInfo;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.adapter.GamePacksAdapter;
import com.cyvenor.gamesdk.main.contract.GamePacksView;
import com.cyvenor.gamesdk.main.params.GamePacksParams;
import com.cyvenor.gamesdk.main.presenter.GamePacksPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;
import com.cyvenor.gamesdk.util.RecyclerViewHelper;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.widget.ImgoCommonDialog;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;
import com.cyvenor.gamesdk.widget.divider.VerticalLayoutDivider;

import java.util.ArrayList;
import java.util.List;

public class ImgoGamePacksActivity extends BaseDialogActivity implements GamePacksView {
    private RecyclerView mGamePacksRecycler;
    private GamePacksAdapter mAdapter;
    private List<GamePacksInfo> mDatas;
    private ImgoGameSDKBar mBackBar;
    private GamePacksPresenter mPresenter;
    private View mEmptyView;
    private View mLoadingFrame;
    /**
     * Set on each redeem tap and read when the code comes back; -1 means no redeem has been
     * started.
     */
    private int mClickedPosition = -1;

    private GamePacksAdapter.OnEventListener mListener = new GamePacksAdapter.OnEventListener() {
        @Override
        public void onExchange(GamePacksInfo gamePacksInfo, int position) {
            mClickedPosition = position;
            // Remembers the row before the request, because the exchange result carries only the
            // code, not the row it belongs to.
            exchange(gamePacksInfo.getId());
        }

        @Override
        public void onShowDetail(GamePacksInfo gamePacksInfo) {
            openDetailDialog(gamePacksInfo);
        }
    };

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_game_packs";
    }

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        mPresenter = new GamePacksPresenter(null, this);
        mDatas = new ArrayList<>();
        mAdapter = new GamePacksAdapter(this);
        mGamePacksRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mListener);
        requestGamePacks();
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mBackBar = findViewByName("igsb_game_packs_title_bar");
        mBackBar.setTitle(ResourceIds.getString("imgo_game_sdk_game_packs"));
        mBackBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int viewId) {
                switch (viewId) {
                    // back button
                    case ImgoGameSDKBar.COMPONENT_BACK:
                        ImgoGamePacksActivity.this.onBackPressed();
                        break;
                    // close button
                    case ImgoGameSDKBar.COMPONENT_CLOSE:
                        // The close button exits through GameSdkController rather than finishing
                        // just this screen.
                        GameSdkController.getInstance().exit();
                        break;
                    default:
                        break;
                }
            }
        });
        mEmptyView = findViewByName("view_game_packs_empty");
        mGamePacksRecycler = findViewByName("rv_game_packs_list");
        mGamePacksRecycler.setLayoutManager(new LinearLayoutManager(this));
        mGamePacksRecycler.addItemDecoration(new VerticalLayoutDivider(this, 0.5f, Color.parseColor("#cbcbcb")));
        mLoadingFrame = findViewByName("loading_frame");
    }

    /**
     * Shows the pack's HTML content rendered into a dialog with one confirm button that dismisses
     * it. A null pack shows nothing, and the dialog is not shown while the activity is finishing.
     */
    private void openDetailDialog(GamePacksInfo gamePacksInfo) {
        if (gamePacksInfo != null) {
            ImgoCommonDialog dialog = new ImgoCommonDialog(this);
            dialog.setTitle("礼包详情");
            dialog.setContent(Html.fromHtml(gamePacksInfo.getContent()));
            dialog.setCancelable(true);
            dialog.setLeftButtonVisible(false);
            dialog.setRightButton(ResourceIds.getString("imgo_game_sdk_string_confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInterfaceHelper.dismiss(dialog);
                }
            });
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * A null or empty code does nothing. The success toast appears only after the code has
     * actually been placed on the clipboard.
     */
    private void putTextIntoClip(String code) {
        if (!TextUtils.isEmpty(code)) {
            ClipboardManager clipboardManager = (ClipboardManager) ImgoGameApplicationWrapper.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData data = ClipData.newPlainText("ImgoGamePacksCDK", code);
                clipboardManager.setPrimaryClip(data);
                ToastUtil.showToastShort("兑换成功,礼包码已经复制到剪贴板");
            }
        }
    }

    @Override
    public void toggleLoadingViewVisibility(boolean visible) {
        if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    @NetworkCheck
    private void requestGamePacks() {
        if (mPresenter != null) {
            // The token is read at call time, so the request uses whoever is logged in now.
            String token = UserManager.getInstance().getToken();
            mPresenter.requestGamePacks(token);
        }
    }

    @NetworkCheck
    private void exchange(String id) {
        if (mPresenter != null) {
            // The request carries the pack id and the current user's token.
            GamePacksParams params = new GamePacksParams();
            params.gamePacksId = id;
            params.userToken = UserManager.getInstance().getToken();
            mPresenter.exchange(params);
        }
    }

    @Override
    public void requestGamePacksListSuccess(@NonNull List<GamePacksInfo> list) {
        if (mAdapter != null && mDatas != null) {
            mDatas.addAll(list);
            mAdapter.setDatas(mDatas);
            RecyclerViewHelper.showEmpty(mGamePacksRecycler, mEmptyView, mDatas);
        } else {
            RecyclerViewHelper.showEmpty(mGamePacksRecycler, mEmptyView, mDatas);
        }
    }

    @Override
    public void exchangeGamePacks(@NonNull String code) {
        putTextIntoClip(code);
        // Writes the code onto the tapped row so the redrawn item shows it; the guard skips this
        // when no redeem was started or no rows are loaded.
        if (mClickedPosition != -1 && mDatas != null && mDatas.size() > 0) {
            GamePacksInfo gamePacksInfo = mDatas.get(mClickedPosition);
            gamePacksInfo.setCode(code);
        }
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mClickedPosition);
        }
    }

    @Override
    public void onExceptionInfo(@NonNull ImgoExceptionInfo exceptionInfo) {
        if (!TextUtils.isEmpty(exceptionInfo.getErrorMessage())) {
            ToastUtil.showToastShort(exceptionInfo.getErrorMessage());
        }
        RecyclerViewHelper.showEmpty(mGamePacksRecycler, mEmptyView, mDatas);
    }
}
