/*
 * Shows one gift's details and lets the user redeem it with points. The gift id comes from the
 * launching intent. onInitializeData builds the presenter and asks it for details, and the
 * presenter calls back into the view methods here with results, errors and loading state. A
 * details response fills the views, records the gift type and enables the exchange button only
 * when the user's points cover the cost. Type "SW" goes to the address screen for a result, and
 * any other type is exchanged through the presenter. Both success paths set RESULT_OK and reload
 * the details, so the shown points stay current.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.annotation.NetworkCheck;
import com.cyvenor.gamesdk.core.GameSdkController;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.ExchangeVirtualPresentsInfo;
import com.cyvenor.gamesdk.entity.PresentsDetailInfo;
import com.cyvenor.gamesdk.entity.PresentsInfo;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.contract.PresentsDetailContract;
import com.cyvenor.gamesdk.main.params.ExchangeVirtualPresentsParams;
import com.cyvenor.gamesdk.main.params.RequestPresentsInfoParams;
import com.cyvenor.gamesdk.main.presenter.PresentsDetailPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;
import com.cyvenor.gamesdk.util.ImageLoader;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.widget.ImgoCommonDialog;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

import java.util.Locale;

public class ImgoPresentsDetailActivity extends BaseDialogActivity implements PresentsDetailContract {

	/** extra信息:当前商品Id */
	private static final String EXTRA_PRESENTS_ID = "presentsId";

	private TextView mCostTv;
	private ImageView mIconIv;
	private TextView mGiftNameTv;
	private TextView mCoinTv;
	private TextView mExchangeTv;
	private TextView mProductIntroTv;
	private ImgoGameSDKBar mTitleBar;
	private View mLoadingFrame;
	private View mBottomLineView;
	private View mBottomViewContainer;

	private PresentsDetailPresenter mPresenter;
	private String mPresentsId;
	/**
	 * Null until the first details response; the exchange click does nothing while this is empty.
	 */
	private String mCurrentPresentsType;
	/**
	 * Matched in onActivityResult to pick out the return from the address screen.
	 */
	private static final int REQUEST_CODE_EXCHANGE_ENTITY_PRESENTS = 99;

	/**
	 * Read in getArgFromIntent and applied in onInitializeUI, so the intent must be read before
	 * the UI is built.
	 */
	private boolean mHideBottomView = false;

	@Override
	protected void getArgFromIntent(@NonNull Intent intent, @Nullable Bundle savedInstanceState) {
		// A missing extra leaves the id null, and it is sent as is in every request.
		mPresentsId = intent.getStringExtra(EXTRA_PRESENTS_ID);
		mHideBottomView = intent.getBooleanExtra("hideBottomView", false);
	}

	@Nullable
	public Activity getHostActivity() {
		return this;
	}

	@Nullable
	public PresentsDetailPresenter getPresenter() {
		return mPresenter;
	}

	@Override
	protected String obtainLayoutName() {
		return "imgo_game_sdk_activity_gift_detail";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the address flow counts; a cancel leaves the screen and
		// its result unchanged.
		if (requestCode == REQUEST_CODE_EXCHANGE_ENTITY_PRESENTS && resultCode == Activity.RESULT_OK) {
			// Passes success to the screen that started this one, then refetches so the points and
			// button state show the deduction.
			setResult(Activity.RESULT_OK);
			_requestPresentsInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.onDestroy();
		}
	}

	@Override
	public void onExceptionInfo(ImgoExceptionInfo exceptionInfo) {
		// A null info and error code -99992 are both dropped without a toast.
		if (exceptionInfo != null && exceptionInfo.getCode() != -99992) {
			ToastUtil.showToastShort(exceptionInfo.getMessage());
		}
	}

	@Override
	public void onExchangeVirtualPresentsSuccess(@NonNull ExchangeVirtualPresentsInfo info) {
        final String code = info.getGiftCode();
		final ImgoCommonDialog dialog = new ImgoCommonDialog(this);
        dialog.setTitle("兑换成功");
        StringBuilder codeHtml = new StringBuilder();
		codeHtml.append("<font color=\"#403f3f\">礼包码：</font><font color=\"#f06000\">").append(code).append("</font>");
		dialog.setContent(Html.fromHtml(codeHtml.toString() + "\n使用方法：进入兑换礼包输入礼包码即可"));
        dialog.setLeftButtonVisible(false);
        dialog.setCancelable(true);
		// Copy dismisses the dialog first; the dismiss listener's refresh is posted, so it runs
		// after the code reaches the clipboard.
		dialog.setRightButton(ResourceIds.getString("imgo_game_sdk_copy"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInterfaceHelper.dismiss(dialog);
				putTextIntoClip(code);
			}
		});
		// Fires on every way the dialog closes, whether by the copy button or by cancelling, so
		// each exchange ends in one result and one refresh.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				setResult(Activity.RESULT_OK);
				_requestPresentsInfo();
			}
		});
		// Keeps the dialog off a window that is going away when the response arrives late.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	@Override
	protected void onInitializeData(@Nullable Bundle savedInstanceState) {
		super.onInitializeData(savedInstanceState);
		// The request helpers skip work while the presenter is null, so any call made before this
		// line does nothing.
		mPresenter = new PresentsDetailPresenter(null, this);
		_requestPresentsInfo();
	}

	@Override
	protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
		mTitleBar = findViewByName("id_igsb_gift_detail_title_bar");
		mTitleBar.setTitle("礼品详情");
		mTitleBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
			@Override
			public void onClick(int component) {
				// Component 1 steps back one screen, component 2 closes through the controller,
				// and other values are ignored.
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
		mBottomLineView = findViewByName("bottom_line_view");
		mBottomViewContainer = findViewByName("bottom_layout_container");
		// The divider line and the bottom container are always shown or hidden together.
		if (mHideBottomView) {
			mBottomLineView.setVisibility(View.GONE);
			mBottomViewContainer.setVisibility(View.GONE);
		} else {
			mBottomViewContainer.setVisibility(View.VISIBLE);
			mBottomLineView.setVisibility(View.VISIBLE);
		}
		mIconIv = findViewByName("iv_gift_detail_icon");
		mGiftNameTv = findViewByName("tv_gift_detail_name");
		mCostTv = findViewByName("tv_gift_detail_cost");
		mProductIntroTv = findViewByName("tv_gift_detail_product_intro");
		mCoinTv = findViewByName("tv_gift_detail_my_coin");
		mExchangeTv = findViewByName("tv_gift_detail_exchange");
		mLoadingFrame = findViewByName("loading_frame");
	}

	@Override
	public void onRequestPresentsInfoSuccess(@NonNull PresentsDetailInfo info) {
		final PresentsInfo presentsInfo = info.getGift();
		// A response with no gift leaves the views and the type untouched, so the exchange button
		// stays inert.
		if (presentsInfo != null) {
			mCurrentPresentsType = presentsInfo.getType();
			if (mIconIv != null) {
				ImageLoader.loadImageWithoutPrefix(this, mIconIv, presentsInfo.getIcon());
			}
			if (mGiftNameTv != null) {
				mGiftNameTv.setText(presentsInfo.getName());
			}
			if (mCostTv != null) {
				mCostTv.setText(String.format(Locale.US, "所需积分：%d", presentsInfo.getIntegral()));
			}
			if (mProductIntroTv != null) {
                mProductIntroTv.setText(presentsInfo.getIntro());
			}
			// The balance comes from the outer response and the cost from the gift. Example: 500
			// points for a 300-point gift enables "确认兑换", while 200 points gives a disabled
			// "积分不足".
			final int myCoin = info.getIntegral();
			final int presentCost = presentsInfo.getIntegral();
			if (mCoinTv != null) {
				mCoinTv.setText(String.format(Locale.US, "我的积分：%d", myCoin));
			}
			if (mExchangeTv != null) {
				if (myCoin >= presentCost) {
					mExchangeTv.setEnabled(true);
					mExchangeTv.setText("确认兑换");
				} else {
					mExchangeTv.setEnabled(false);
					mExchangeTv.setText("积分不足");
				}
                // Set again on each load; while the button is disabled, clicks do not reach the
                // listener.
                mExchangeTv.setOnClickListener(mExchangeClickListener);
			}
		}
	}

    private View.OnClickListener mExchangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty type means details have not loaded yet, so the click is ignored.
            if (!TextUtils.isEmpty(mCurrentPresentsType)) {
				// "SW" needs the address screen; any other non-empty type is exchanged directly.
				if (TextUtils.equals("SW", mCurrentPresentsType)) {
					_exchangeEntityPresents();
				} else {
					_exchangeVirtualPresents();
				}
			}
        }
    };

	@Override
	public void toggleLoadingViewVisibility(boolean visible) {
		if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@NetworkCheck
	private void _requestPresentsInfo() {
		if (mPresenter != null) {
			RequestPresentsInfoParams params = new RequestPresentsInfoParams();
			params.presentsId = mPresentsId;
			// The user id is read on each call, so it follows the current login.
			params.userId = UserManager.getInstance().getUserId();
			mPresenter.requestPresentsInfo(params);
		}
	}

	@NetworkCheck
	private void _exchangeVirtualPresents() {
		if (mPresenter != null) {
            ExchangeVirtualPresentsParams params = new ExchangeVirtualPresentsParams();
			params.presentsId = mPresentsId;
			params.userId = UserManager.getInstance().getUserId();
			mPresenter.exchangeVirtualPresents(params);
		}
	}

	private void _exchangeEntityPresents() {
		Intent intent = new Intent(this, ImgoAddressManageActivity.class);
		intent.putExtra(EXTRA_PRESENTS_ID, mPresentsId);
		intent.putExtra("showForExchange", true);
		// The outcome comes back through onActivityResult under
		// REQUEST_CODE_EXCHANGE_ENTITY_PRESENTS.
		startActivityForResult(intent, REQUEST_CODE_EXCHANGE_ENTITY_PRESENTS);
	}

	private void putTextIntoClip(String giftCode) {
		// The clipboard service comes from the application wrapper, not from this activity.
		ClipboardManager clipboardManager = (ClipboardManager) ImgoGameApplicationWrapper.getSystemService(CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("GiftCode", giftCode);
		clipboardManager.setPrimaryClip(clipData);
        ToastUtil.showToastShort("礼包码已经复制到剪贴板");
	}
}
