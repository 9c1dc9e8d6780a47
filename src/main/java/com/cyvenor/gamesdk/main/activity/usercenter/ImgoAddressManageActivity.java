/*
 * Hosts the shipping-address screens in one dialog activity, swapping a display, an edit or a
 * select fragment into a single container frame. An AddressPresenter makes the requests and
 * reports results through the AddressHostActivity callbacks implemented here. Fragments reach that
 * presenter through getPresenter(). Each callback looks up whichever fragment is in the container
 * at that moment. It forwards the result only if that fragment implements the matching
 * AddressContract view, so a result that arrives after the user has switched screens is dropped.
 */
package com.cyvenor.gamesdk.main.activity.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvenor.gamesdk.core.GameSdkController;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.entity.AddressInfo;
import com.cyvenor.gamesdk.entity.LocalAddressInfo;
import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.main.contract.AddressContract;
import com.cyvenor.gamesdk.main.fragment.userinfo.ImgoAddressFragmentBase;
import com.cyvenor.gamesdk.main.fragment.userinfo.ImgoDisplayAddressFragment;
import com.cyvenor.gamesdk.main.fragment.userinfo.ImgoEditAddressFragment;
import com.cyvenor.gamesdk.main.fragment.userinfo.ImgoSelectAddressFragment;
import com.cyvenor.gamesdk.main.presenter.AddressPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

import java.util.List;

public class ImgoAddressManageActivity extends BaseDialogActivity implements AddressContract.AddressHostActivity {

    /**
     * Null until onCreate runs; onDestroy checks for null before releasing it.
     */
    private AddressPresenter mPresenter;

    private View mLoadingFrame;

    /**
     * Container resource id, resolved by name through ResourceIds in onInitializeUI. Every
     * fragment lookup and replacement uses it, so it must be set before any show method runs.
     */
    @IdRes
    private int mFragmentContainerId;

    private ImgoGameSDKBar mBackBar;

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_address_mange";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new AddressPresenter(this);
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mFragmentContainerId = ResourceIds.getId("ff_address_mange_containerFrame");

        mBackBar = findViewByName("igsb_address_manage_title_bar");
        mBackBar.setTitle(ResourceIds.getString("imgo_game_sdk_user_center_tiltle_shipping_addr"));
        // Component 1 goes through onBackPressed, so an edit screen pushed onto the back stack
        // pops before the activity closes. Component 2 calls GameSdkController.exit(), and any
        // other id is ignored.
        mBackBar.setOnComponentClickListener(id -> {
            switch (id) {
                // back component
                case ImgoGameSDKBar.COMPONENT_BACK:
                    onBackPressed();
                    break;

                case ImgoGameSDKBar.COMPONENT_CLOSE:
                    GameSdkController.getInstance().exit();
                    break;
            }
        });

        mLoadingFrame = findViewByName("ilf_address_mange_loadingFrame");
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
    }

    /**
     * Returns null when the container is empty or holds a fragment that is not an
     * ImgoAddressFragmentBase. The show and callback methods all branch on this result.
     */
    @Nullable
    private ImgoAddressFragmentBase getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return null;
        }

        Fragment fragment = fragmentManager.findFragmentById(mFragmentContainerId);
        return (fragment != null && fragment instanceof ImgoAddressFragmentBase ? (ImgoAddressFragmentBase) fragment : null);
    }

    /**
     * With addToBack true, back restores the previous screen instead of leaving.
     * commitAllowingStateLoss lets the swap run even after state has been saved, but then the
     * change is not kept if the activity is recreated.
     */
    private void replaceFragment(@NonNull ImgoAddressFragmentBase fragment, @NonNull String tag, boolean addToBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(mFragmentContainerId, fragment, tag);

        if (addToBack) {
            transaction.addToBackStack(null);
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showDisplayAddress() {
        // If the display fragment is already showing, nothing happens, so no new instance reloads.
        // Otherwise it is added without a back-stack entry.
        ImgoAddressFragmentBase fragment = getCurrentFragment();
        if (fragment == null || !(fragment instanceof ImgoDisplayAddressFragment)) {
            fragment = new ImgoDisplayAddressFragment();
            replaceFragment(fragment, "ImgoDisplayAddressFragment", false);
        }
    }

    /**
     * Pushed onto the back stack. A non-null info goes in as the "address" parcelable, while null
     * leaves the fragment with no arguments. If an edit fragment is already showing, the call is
     * ignored, info included.
     */
    public void showEditAddress(@Nullable AddressInfo info) {
        ImgoAddressFragmentBase fragment = getCurrentFragment();
        if (fragment == null || !(fragment instanceof ImgoEditAddressFragment)) {
            fragment = new ImgoEditAddressFragment();

            if (info != null) {
                Bundle args = new Bundle();
                args.putParcelable("address", info);
                fragment.setArguments(args);
            }

            replaceFragment(fragment, "ImgoEditAddressFragment", true);
        }
    }

    @Override
    public void showSelectAddress(String presentsId) {
        // presentsId is stored even when null. If a select fragment is already showing, the call
        // is ignored, so a different presentsId does not reach it.
        ImgoAddressFragmentBase fragment = getCurrentFragment();
        if (fragment == null || !(fragment instanceof ImgoSelectAddressFragment)) {
            fragment = new ImgoSelectAddressFragment();

            Bundle args = new Bundle();
            args.putString("presentsId", presentsId );
            fragment.setArguments(args);

            replaceFragment(fragment, "ImgoSelectAddressFragment", false);
        }
    }

    @Override
    public Activity hostActivity() {
        return this;
    }

    @Override
    public AddressPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onExceptionInfo(@NonNull ImgoExceptionInfo exceptionInfo) {
        // Shows a toast only for a non-empty message. The exception then goes to the current
        // fragment as well, so it can react on its own.
        final String tips = exceptionInfo.getErrorMessage();
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.showToastShort(tips);
        }

        ImgoAddressFragmentBase fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onExceptionInfo(exceptionInfo);
        }
    }

    @Override
    public void toggleLoadingViewVisibility(boolean visible) {
        // The null check covers calls that come before onInitializeUI has found the view.
        if (mLoadingFrame != null) {
            mLoadingFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRequestAddressListSuccess(@NonNull List<AddressInfo> addressList) {
        // Reaches only an AddressListView. If the current fragment implements only
        // AddressEditView, the list is discarded.
        ImgoAddressFragmentBase fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof AddressContract.AddressListView) {
            ((AddressContract.AddressListView) fragment).onRequestAddressListSuccess(addressList);
        }
    }

    @Override
    public void addAddressSuccess() {
        // Add, update and asset-loading results all go to an AddressEditView and are dropped
        // otherwise.
        ImgoAddressFragmentBase fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof AddressContract.AddressEditView) {
            ((AddressContract.AddressEditView) fragment).addAddressSuccess();
        }
    }

    @Override
    public void onDelAddressSuccess(@NonNull List<AddressInfo> addressList) {
        // The list returned after a delete replaces what the list view shows.
        ImgoAddressFragmentBase fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof AddressContract.AddressListView) {
            ((AddressContract.AddressListView) fragment).onDelAddressSuccess(addressList);
        }
    }

    @Override
    public void loadAddressFromAssetsSuccess(@NonNull LocalAddressInfo addressInfo) {
        ImgoAddressFragmentBase fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof AddressContract.AddressEditView) {
            ((AddressContract.AddressEditView) fragment).loadAddressFromAssetsSuccess(addressInfo);
        }
    }

    @Override
    public void updateAddressSuccess() {
        ImgoAddressFragmentBase fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof AddressContract.AddressEditView) {
            ((AddressContract.AddressEditView) fragment).updateAddressSuccess();
        }
    }

    @Override
    public void onExchangeEntityPresentsSuccess() {
        // Only an ExchangePresentsView receives the exchange result.
        ImgoAddressFragmentBase fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof AddressContract.ExchangePresentsView) {
            ((AddressContract.ExchangePresentsView) fragment).onExchangeEntityPresentsSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is released after super.onDestroy; the check covers a presenter that was
        // never created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
