/*
 * Base class for the login fragments. It reaches the host activity as an
 * SmsCodeContract.LoginHost, and through it the SmsCodeLoginPresenter and that presenter's
 * LoginDataProvider. Each step of this chain returns null when a link is missing, so callers must
 * handle null. It also turns off view state saving on the created view, and by default it ignores
 * reported errors.
 */
package com.cyvenor.gamesdk.main.fragment.passport;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cyvenor.gamesdk.main.contract.SmsCodeContract;
import com.cyvenor.gamesdk.main.provider.LoginDataProvider;
import com.cyvenor.gamesdk.main.fragment.BaseFragment;
import com.cyvenor.gamesdk.main.presenter.SmsCodeLoginPresenter;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;
import com.cyvenor.gamesdk.util.UserInterfaceHelper;

public abstract class ImgoLoginFragmentBase extends BaseFragment implements SmsCodeContract.LoginFragmentView {

    /**
     * Reported errors are dropped unless a subclass overrides this.
     */
    @Override
    public void onExceptionInfo(@Nullable ImgoExceptionInfo exceptionInfo) {

    }

    /**
     * @return Host activity if attached and a {@link SmsCodeContract.LoginHost}, otherwise null.
     */
    @Nullable
    public final SmsCodeContract.LoginHost getHostAct() {
        FragmentActivity activity = getActivity();
        // Null is returned both before the fragment is attached and when the activity does not
        // implement LoginHost.
        return (activity == null || !(activity instanceof SmsCodeContract.LoginHost)) ? null : ((SmsCodeContract.LoginHost) activity);
    }

    @Nullable
    public final SmsCodeLoginPresenter getHostPresenter() {
        SmsCodeContract.LoginHost host = getHostAct();
        return host == null ? null : host.getPresenter();
    }

    @Nullable
    public final LoginDataProvider getHostDataProvider() {
        SmsCodeLoginPresenter presenter = getHostPresenter();
        return presenter == null ? null : presenter.getProvider();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base call, on the finished view. With saving off, the framework does not
        // restore the fields' contents, so they are filled only by the fragments' own code.
        UserInterfaceHelper.setSaveEnabled(view, false);
    }
}
