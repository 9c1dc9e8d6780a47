/*
 * Gives password-reset pages a shared way to reach their host. getHostAct casts the activity when
 * it implements PassportContracts.PresenterHost, getHostPresenter asks that host for its
 * PassportPresenter, and getHostDataProvider asks the presenter for its DataProvider. Each step
 * returns null when the fragment has no activity or the host lacks the contract, so callers must
 * null-check. The class also turns off state saving for the page's views.
 */
package com.cyvenor.gamesdk.main.fragment.passport;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cyvenor.gamesdk.main.contract.PassportContracts;
import com.cyvenor.gamesdk.main.provider.DataProvider;
import com.cyvenor.gamesdk.main.fragment.BaseFragment;
import com.cyvenor.gamesdk.main.presenter.PassportPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;

/**
 * 重置密码页面的基类
 *
 */

@SuppressWarnings("Convert2Lambda")
public abstract class ImgoResetPwdFragmentBase extends BaseFragment implements PassportContracts.ExceptionView {

    @Nullable
    public final PassportContracts.PresenterHost getHostAct() {
        FragmentActivity activity = getActivity();
        return (activity != null && activity instanceof PassportContracts.PresenterHost)
                ? (PassportContracts.PresenterHost) activity : null;
    }

    @Nullable
    public final DataProvider getHostDataProvider() {
        PassportPresenter presenter = getHostPresenter();
        return (presenter == null) ? null : presenter.getProvider();
    }

    @Nullable
    public final PassportPresenter getHostPresenter() {
        PassportContracts.PresenterHost act = getHostAct();
        return (act == null) ? null : act.getPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //页面中的View不保存自身状态
        UserInterfaceHelper.setSaveEnabled(view, false);
    }

    /**
     * Default no-op; a subclass overrides it to react to errors reported by the presenter.
     */
    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo exceptionInfo) {
        // No Implementation
    }
}
