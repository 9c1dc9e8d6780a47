/*
 * Gives reward fragments one way to reach their hosting activity and its presenter. The activity
 * counts as a host only if it implements BoonContract.HostView, so both lookups can return null
 * and callers must check before using the presenter.
 */
package com.cyvenor.gamesdk.main.fragment.boon;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cyvenor.gamesdk.main.contract.BoonContract;
import com.cyvenor.gamesdk.main.fragment.BaseFragment;
import com.cyvenor.gamesdk.main.presenter.SignInPresenter;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;

/**
 * Function:平台奖励碎片抽象基类
 */
public abstract class ImgoBoonFragmentBase extends BaseFragment implements BoonContract.BaseView {
    @Nullable
    public final BoonContract.HostView getHostAct() {
        FragmentActivity activity = getActivity();
        // A detached fragment (no activity) and an activity that does not implement HostView both
        // give null instead of failing on the cast.
        if(activity == null || !(activity instanceof BoonContract.HostView)) {
            return null;
        }
        return (BoonContract.HostView)activity;
    }

    @Nullable
    public final SignInPresenter getHostPresenter() {
        BoonContract.HostView hostAct = getHostAct();
        if(hostAct == null) {
            return null;
        }
        return hostAct.getPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserInterfaceHelper.setSaveEnabled(view, false);
    }
}
