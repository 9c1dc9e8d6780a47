/*
 * Shows the current user's addresses and lets the user add, edit, delete or choose the default
 * address. onInitializeData asks the host presenter for all addresses. The list and delete
 * callbacks fill mDatas, which the adapter shows, and switch between the empty view and the list
 * container. Card actions arrive through mListener with an action code. Add and edit go to
 * ImgoAddressManageActivity.showEditAddress. Delete first asks for confirmation and then calls the
 * presenter. Set-default changes the statuses locally and sends an update. Errors passed to
 * onExceptionInfo are ignored, so the screen keeps whatever it last showed.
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
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.activity.usercenter.ImgoAddressManageActivity;
import com.cyvenor.gamesdk.main.adapter.ShowAddressAdapter;
import com.cyvenor.gamesdk.main.contract.AddressContract;
import com.cyvenor.gamesdk.main.params.AddressUpdateParams;
import com.cyvenor.gamesdk.main.presenter.AddressPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;
import com.cyvenor.gamesdk.widget.ImgoCommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示地址的 Fragment 页面
 */
public class ImgoDisplayAddressFragment extends ImgoAddressFragmentBase implements AddressContract.AddressListView {

    public static final String TAG = "ImgoDisplayAddressFragment";
    /**
     * Holds the pos of the card last chosen for deletion, and -1 until a delete is started.
     */
    private int mDelPosition = -1;
    private ListView mAddressListView;
    private TextView mAddBtn;//底部显示的添加按钮
    private View mEmptyView;//空数据时显示的布局
    private View mAddressListContainer;//包含地址列表和底部添加的容器布局

    private ShowAddressAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter, and the set-default action changes the
     * statuses of its entries in place.
     */
    private List<AddressInfo> mDatas;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_fragment_display_address";
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        // The list is created before the request goes out, so the callbacks never find it null.
        mDatas = new ArrayList<>();
        allAddress();
    }

    @NetworkCheck
    private void allAddress() {
        AddressPresenter presenter = getHostPresenter();
        if (presenter != null) {
            presenter.requestAllAddress(UserManager.getInstance().getUserId());
        }
    }

    @Override
    protected void onInitializeUI(@Nullable View root, @Nullable Bundle savedInstanceState) {
        mAddressListContainer = findViewByName("ll_display_address_list_container");
        mAddressListView = findViewByName("lv_display_address_adsList");
        mEmptyView = findViewByName("tv_display_address_add_for_empty");
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null, while the edit action passes the clicked address, so the edit page
                // receives no existing entry.
                showEditAddressFragment(null);
            }
        });

        mAddBtn = findViewByName("tv_display_address_add_for_bottom");
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditAddressFragment(null);
            }
        });
        mAdapter = new ShowAddressAdapter(getActivity());
        mAdapter.setOnClickListener(mListener);
        mAddressListView.setAdapter(mAdapter);
    }

    @Override
    public void onRequestAddressListSuccess(@NonNull List<AddressInfo> addressInfos) {
        // The update is skipped unless both the list and the views already exist.
        if (mAdapter != null && mDatas != null && mAddressListContainer != null && mEmptyView != null) {
            // Appends without clearing, so mDatas collects every list delivered to this callback.
            mDatas.addAll(addressInfos);
            mAdapter.setList(mDatas);
            //数据为空应该显示提示信息
            if (mDatas.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mAddressListContainer.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mAddressListContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    @NetworkCheck
    public void onDelAddressSuccess(@NonNull List<AddressInfo> addressInfos) {
        if (mDatas != null && mAdapter != null && mAddressListContainer != null && mEmptyView != null) {
            // Replaces the contents with the returned list while keeping the same instance the
            // adapter holds, so only the deleted entry disappears.
            mDatas.clear();
            mDatas.addAll(addressInfos);
            mAdapter.setList(mDatas);
            if (mDatas.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mAddressListContainer.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mAddressListContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onExceptionInfo(@NonNull ImgoExceptionInfo info) {
    }

    private ShowAddressAdapter.OnAddressCardClickListener mListener = new ShowAddressAdapter.OnAddressCardClickListener() {
        @Override
        public void onItemClick(int action, AddressInfo addressInfo, int pos) {
            // action is the action code (1 edit, 2 delete, 3 default), and pos is the card's
            // place in the list, used only for deletion.
            switch (action) {
                case ShowAddressAdapter.ACTION_EDIT://编辑地址
                    showEditAddressFragment(addressInfo);
                    break;

                case ShowAddressAdapter.ACTION_DELETE://删除地址
                    // A delete is offered only while the list has entries.
                    if (mDatas != null && mDatas.size() > 0) {
                        showDelConfirmDialog(addressInfo, pos);
                    }
                    break;

                case ShowAddressAdapter.ACTION_DEFAULT://设为默认地址
                    // Status 1 marks the default and 2 a normal address. Tapping the current
                    // default only redraws the list and sends nothing.
                    if (addressInfo.getStatus() == 1) {
                        mAdapter.notifyDataSetChanged();
                    } else {//此处应当切换为默认地址
                        // The status is set before the request so params.status sends 1. For
                        // example, choosing a card with status 2 out of three sends status 1 for
                        // it and locally sets the two others to 2. Because errors are ignored,
                        // this local change stays even if the update fails.
                        addressInfo.setStatus(1);
                        updateDefaultAddress(addressInfo);
                        if (null != mDatas && mDatas.size() > 0) {
                            //意思是除了被选中的这个条目,其他条目全部置为普通状态
                            for (AddressInfo address : mDatas) {
                                if (!TextUtils.equals(address.getId(), addressInfo.getId())) {
                                    address.setStatus(2);
                                }
                            }
                        }
                        mAdapter.setList(mDatas);
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    };

    @NetworkCheck
    private void updateDefaultAddress(AddressInfo addressInfo) {
        AddressPresenter presenter = getHostPresenter();
        if (presenter != null && addressInfo != null) {
            // Every field is copied from the current entry, so the server gets the whole address
            // unchanged except for its status.
            AddressUpdateParams params = new AddressUpdateParams();
            params.userId = UserManager.getInstance().getUserId();//客户端用户ID
            params.name = addressInfo.getName();//更改后的收件人
            params.phone = addressInfo.getPhone();//更改后的电话
            params.district = addressInfo.getDistrict();//更改后的收件区域
            params.address = addressInfo.getAddress();//更改后的详细地址
            params.postcode = addressInfo.getPostcode();//更改后的邮政编码
            params.status = addressInfo.getStatus();//地址默认标识
            params.addressId = addressInfo.getId();//地址ID
            presenter.updateAddress(params);
        }
    }

    private void showDelConfirmDialog(final AddressInfo addressInfo, int pos) {
        mDelPosition = pos;
        final ImgoCommonDialog dialog = new ImgoCommonDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setContent("确认要删除这条地址吗？");
        // Unlike the payment dialog this one can be dismissed, which simply drops the deletion.
        dialog.setCancelable(true);
        dialog.setRightButton(ResourceIds.getString("imgo_game_sdk_string_confirm"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInterfaceHelper.dismiss(dialog);
                // The outcome comes back through onDelAddressSuccess, which redraws the list from
                // the returned data.
                delAddress(addressInfo);
            }
        });
        dialog.setLeftButton(ResourceIds.getString("imgo_game_sdk_string_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInterfaceHelper.dismiss(dialog);
            }
        });
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    @NetworkCheck
    private void delAddress(AddressInfo addressInfo) {
        AddressPresenter presenter = getHostPresenter();
        if (presenter != null && addressInfo != null) {
            presenter.deleteAddress(addressInfo.getId());//根据地址ID删除地址
        }
    }

    final void showEditAddressFragment(@Nullable AddressInfo addressInfo) {
        AddressContract.AddressHostActivity hostActivity = getHostAct();
        if (hostActivity != null) {
            Activity activity = hostActivity.hostActivity();
            // Only ImgoAddressManageActivity can open the edit page, so under any other host the
            // add and edit clicks do nothing.
            if (activity != null && !activity.isFinishing() && activity instanceof ImgoAddressManageActivity) {
                ((ImgoAddressManageActivity) activity).showEditAddress(addressInfo);
            }
        }
    }
}
