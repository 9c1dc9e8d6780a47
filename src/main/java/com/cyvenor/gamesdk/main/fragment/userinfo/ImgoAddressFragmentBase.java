/*
 * Abstract base for the address-menu fragments. It finds its presenter through the hosting
 * activity instead of keeping one itself. getHostAct returns the activity only if it implements
 * AddressContract.AddressHostActivity, and getHostPresenter builds on that. Both therefore return
 * null when the fragment is detached or hosted elsewhere, and callers must check for null.
 */
package com.cyvenor.gamesdk.main.fragment.userinfo;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cyvenor.gamesdk.main.contract.AddressContract;
import com.cyvenor.gamesdk.main.fragment.BaseFragment;
import com.cyvenor.gamesdk.main.presenter.AddressPresenter;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;

/**
 * 地址菜单 Fragment 基类
 */

public abstract class ImgoAddressFragmentBase extends BaseFragment implements AddressContract.AddressBaseView {

    /**
     * <p>获取Presenter的方法</p>
     *
     * @return AddressPresenter实例
     */
    @Nullable
    public final AddressPresenter getHostPresenter() {
        AddressContract.AddressHostActivity activity = getHostAct();
        // A host that is present may still return null from getPresenter, so the null check stays
        // with the caller.
        return activity == null ? null : activity.getPresenter();
    }

    /**
     * <p>获取宿主Activity</p>
     *
     * @return AddressHostActivity实例
     */
    @Nullable
    public final AddressContract.AddressHostActivity getHostAct() {
        FragmentActivity activity = getActivity();
        return (activity != null && activity instanceof AddressContract.AddressHostActivity) ? (AddressContract.AddressHostActivity) activity : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View state saving is turned off for the whole tree, so after recreation the views show
        // only what the fragment sets again, not stale saved values.
        UserInterfaceHelper.setSaveEnabled(view, false);//禁用重建后恢复数据的功能
    }

}
