/*
 * Gives pay fragments access to the presenter of the activity that hosts them, instead of owning
 * one. getHostAct returns the activity only when it implements PayContract.PayHost, and
 * getHostPresenter goes through it. Both therefore return null when the fragment is detached or
 * hosted by another kind of activity, and callers must check for that.
 */
package com.cyvenor.gamesdk.main.fragment.pay;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cyvenor.gamesdk.main.contract.PayContract;
import com.cyvenor.gamesdk.main.fragment.BaseFragment;
import com.cyvenor.gamesdk.main.presenter.ImgoPayPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;

public abstract class ImgoPayFragmentBase
        extends BaseFragment
        implements PayContract.PayView {

    @Nullable
    public final PayContract.PayHost getHostAct() {
        final FragmentActivity activity = getActivity();
        if (null != activity && activity instanceof PayContract.PayHost) {
            return (PayContract.PayHost) activity;
        }
        return null;
    }

    @Nullable
    public final ImgoPayPresenter getHostPresenter() {
        final PayContract.PayHost payHostAct = getHostAct();
        return null == payHostAct ? null : payHostAct.getPresenter();
    }

    /**
     * An empty default, so subclasses can call super before showing errors in their own way.
     */
    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo exceptionInfo) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, so the helper works on the fully created view tree.
        UserInterfaceHelper.setSaveEnabled(view, false);//关闭子控焦点等记录
    }
}
