/*
 * Shows the user's saved delivery addresses so one can be chosen for redeeming a gift, and lets
 * each card be edited, deleted or made the default. The host activity supplies the presenter:
 * initialization asks it for the address list, and its callbacks fill mDatas, which the adapter
 * renders. Card taps reach mListener, which opens the host's editor, confirms a delete or sends a
 * default-address update. The exchange button sends the adapter's checked address together with
 * mPresentsId, and a successful exchange closes the screen with RESULT_OK.
 */
package com.cyvenor.gamesdk.main.fragment.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.annotation.NetworkCheck;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.AddressInfo;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoAddressManageActivity;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.adapter.ShowAddressForExchAdapter;
import com.cyvenor.gamesdk.main.contract.AddressContract;
import com.cyvenor.gamesdk.main.params.ExchangeParams;
import com.cyvenor.gamesdk.main.params.AddressUpdateParams;
import com.cyvenor.gamesdk.main.presenter.AddressPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.widget.ImgoCommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ImgoSelectAddressFragment extends ImgoAddressFragmentBase implements AddressContract.ExchangePresentsView {

    public static final String TAG = "ImgoSelectAddressFragment";

    private ListView mAddressListView;
    private ShowAddressForExchAdapter mAdapter;
    /**
     * Local copy of the addresses shown. It is shared with the adapter through setList and is
     * rewritten in place by the list, delete and set-default paths.
     */
    private List<AddressInfo> mDatas;
    private TextView mAddNewAddressForEmpty;
    private View mListViewContainer;
    private TextView mAddNewAddressForBottom;
    private TextView mExchangeTv;
    /**
     * Index of the card whose delete was last confirmed, or -1 before any delete. It is read when
     * the delete succeeds, to find the removed entry's id.
     */
    private int mDelPosition = -1;
    /**
     * Gift id taken from the "presentsId" argument. It stays null when the fragment has no
     * arguments.
     */
    private String mPresentsId;


    /**
     * Dispatches card actions by flag: 1 opens the editor, 2 asks before deleting and 4 makes the
     * card the default. Other flags are ignored.
     */
    private ShowAddressForExchAdapter.OnAddressCardClickListener mListener = new ShowAddressForExchAdapter.OnAddressCardClickListener() {
        @Override
        public void onItemClick(int flag, final AddressInfo addressInfo, final int position) {
            switch (flag) {
                // delete
                case 2:

                    // A delete is offered only while the list holds at least one address.
                    if (mDatas != null && mDatas.size() > 0) {
                        showDelConfirmDialog(addressInfo, position);
                    }

                    break;
                // edit
                case 1:

                    showEditAddressFragment(addressInfo);

                    break;
                // set as default
                case 4:
                    // Status 1 marks the default address. Tapping the card that is already default
                    // only refreshes the view and sends no request.
                    if (addressInfo.getStatus() == 1) {
                        mAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        // The new status is set before the update request is built, so the request
                        // carries status 1.
                        addressInfo.setStatus(1);
                        updateDefaultAddress(addressInfo);
                    }
                    // The other cards are set to status 2 locally without waiting for the server.
                    // This keeps exactly one card marked as default.
                    if (mDatas != null && mDatas.size() > 0) {
                        for (AddressInfo address : mDatas) {
                            if (!TextUtils.equals(address.getId(), addressInfo.getId())) {
                                address.setStatus(2);
                            }
                        }
                    }
                    mAdapter.setList(mDatas);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_select_address";
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        // The list starts empty so the callbacks below can add to it before anything has loaded.
        mDatas = new ArrayList<>();
        if (getArguments() != null) {
            mPresentsId = getArguments().getString("presentsId");
        }
        AddressPresenter presenter = getHostPresenter();
        // The address list is requested only when a presenter exists and checkNetwork passes;
        // otherwise the list stays empty.
        if (presenter != null && checkNetwork()) {
            presenter.requestAddressList(UserManager.getInstance().getUserId());
        }
    }

    @Override
    protected void onInitializeUI(@Nullable View rootView, @Nullable Bundle savedInstanceState) {
        mAddNewAddressForEmpty = findViewByName("tv_select_address_add_for_empty");
        mAddNewAddressForEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null asks the host to open the editor for a new address rather than an
                // existing one.
                showEditAddressFragment(null);
            }
        });
        mAddNewAddressForBottom = findViewByName("tv_select_address_add_for_bottom");
        mAddNewAddressForBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditAddressFragment(null);
            }
        });
        mExchangeTv = findViewByName("tv_select_address_exchange");
        mExchangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeEntityPresents();
            }
        });
        mListViewContainer = findViewByName("list_view_container");
        mAddressListView = findViewByName("lv_select_address_adsList");
        mAdapter = new ShowAddressForExchAdapter(getActivity());
        // Card taps from the adapter are routed to mListener.
        mAdapter.setOnClickListener(mListener);
        mAddressListView.setAdapter(mAdapter);
    }

    @Override
    public void onExchangeEntityPresentsSuccess() {
        // The result is set before the back press so the calling activity receives RESULT_OK when
        // this screen closes.
        setHostActivityResult(Activity.RESULT_OK, null);
        ToastUtil.showToastShort("兑换成功,可到我的礼品查看");
        callHostActivityOnBackPressed();
    }

    @Override
    public void onRequestAddressListSuccess(@NonNull List<AddressInfo> data) {
        // A result that arrives before the views and adapter exist is dropped by this guard.
        if (mAdapter != null && mDatas != null && mAddNewAddressForEmpty != null && mListViewContainer != null) {
            // Rows are appended to whatever mDatas already holds, and the same list is handed to
            // the adapter.
            mDatas.addAll(data);
            mAdapter.setList(mDatas);
            // An empty list shows only the add-for-empty prompt, while a non-empty one shows the
            // list container with its bottom add button.
            if (mDatas.isEmpty()) {
                mAddNewAddressForEmpty.setVisibility(View.VISIBLE);
                mListViewContainer.setVisibility(View.GONE);
            } else {
                mAddNewAddressForEmpty.setVisibility(View.GONE);
                mListViewContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDelAddressSuccess(@NonNull List<AddressInfo> data) {
        if (mDatas != null && mAdapter != null && mAddNewAddressForEmpty != null && mListViewContainer != null) {
            // The adapter is told the removed id while mDatas still holds the old entry. After
            // clear() below, that position would no longer point at it.
            if (mDelPosition != -1 && mDatas.get(mDelPosition) != null) {
                mAdapter.onDeleteAddress(mDatas.get(mDelPosition).getId());
            }
            // The server's returned list replaces the local list.
            mDatas.clear();
            mDatas.addAll(data);
            mAdapter.setList(mDatas);
            if (mDatas.isEmpty()) {
                mAddNewAddressForEmpty.setVisibility(View.VISIBLE);
                mListViewContainer.setVisibility(View.GONE);
            } else {
                mAddNewAddressForEmpty.setVisibility(View.GONE);
                mListViewContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onExceptionInfo(@NonNull ImgoExceptionInfo exceptionInfo) {

    }

    @NetworkCheck
    private void exchangeEntityPresents() {
        if (mAdapter != null) {
            // The adapter decides which card is checked. With no checked card the exchange stops
            // after a short toast.
            AddressInfo addressInfo = mAdapter.getCheckAddress();
            if (addressInfo == null) {
                ToastUtil.showToastShort("请先选择收货地址");
                return;
            }
            AddressPresenter presenter = getHostPresenter();
            if (presenter != null) {
                ExchangeParams params = new ExchangeParams();
                params.userId = UserManager.getInstance().getUserId();
                params.address = addressInfo.getAddress();
                params.name = addressInfo.getName();
                params.phone = addressInfo.getPhone();
                // Only the name, phone and address text go with the gift id. The address's id,
                // postcode and district are not sent.
                params.presentsId = mPresentsId;
                presenter.exchangeEntityPresents(params);
            }
        }
    }

    private void showDelConfirmDialog(final AddressInfo addressInfo, int position) {
        // The position is stored now because the delete result arrives later through
        // onDelAddressSuccess, which has no index of its own.
        mDelPosition = position;
        final ImgoCommonDialog dialog = new ImgoCommonDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setContent("确认要删除这条地址吗？");
        dialog.setCancelable(true);
        dialog.setRightButton(ResourceIds.getString("imgo_game_sdk_string_confirm"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInterfaceHelper.dismiss(dialog);
                delAddress(addressInfo);
            }
        });
        dialog.setLeftButton(ResourceIds.getString("imgo_game_sdk_string_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInterfaceHelper.dismiss(dialog);
            }
        });

        // The dialog is shown only while the activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Edits are delegated to the host activity. A null address means a new one.
     */
    private void showEditAddressFragment(AddressInfo addressInfo) {
        if (this.getHostAct() != null) {
            Activity act = this.getHostAct().hostActivity();
            // Nothing happens unless the host is a live ImgoAddressManageActivity.
            if (act != null && !act.isFinishing() && act instanceof ImgoAddressManageActivity) {
                ((ImgoAddressManageActivity) act).showEditAddress(addressInfo);
            }
        }
    }


    @NetworkCheck
    private void updateDefaultAddress(AddressInfo addressInfo) {
        AddressPresenter presenter = getHostPresenter();
        // The whole address is resent along with its new status.
        if (presenter != null && addressInfo != null) {
            AddressUpdateParams params = new AddressUpdateParams();
            params.userId = UserManager.getInstance().getUserId();
            params.id = addressInfo.getId();
            params.name = addressInfo.getName();
            params.phone = addressInfo.getPhone();
            params.postcode = addressInfo.getPostcode();
            params.address = addressInfo.getAddress();
            params.district = addressInfo.getDistrict();
            params.status = addressInfo.getStatus();
            presenter.updateDefaultAddress(params);
        }
    }

    @NetworkCheck
    private void delAddress(AddressInfo addressInfo) {
        AddressPresenter presenter = getHostPresenter();
        if (presenter != null && addressInfo != null) {
            // Deletion is by id only. The list update comes back through onDelAddressSuccess.
            presenter.deleteAddress(addressInfo.getId());
        }
    }

}
