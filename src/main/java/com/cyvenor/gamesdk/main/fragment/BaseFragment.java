/*
 * Base of the SDK's fragments. The view is inflated from the layout named by obtainLayoutName;
 * once it is created, onInitializeUI and then onInitializeData run.
 */
package com.cyvenor.gamesdk.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.util.NetworkUtils;
import com.cyvenor.gamesdk.util.ToastUtil;

public abstract class BaseFragment extends Fragment {
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(ResourceIds.getLayout(obtainLayoutName()), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitializeUI(view, savedInstanceState);
        onInitializeData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    protected abstract String obtainLayoutName();

    protected abstract void onInitializeUI(@Nullable View rootView, @Nullable Bundle savedInstanceState);

    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
    }

    /** The string with that resource name. */
    protected String getString(String name) {
        return ResourceIds.getString(name);
    }

    /** The view with that id name in this fragment's layout, or null. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByName(String viewName) {
        return mRootView == null ? null : (T) mRootView.findViewById(ResourceIds.getId(viewName));
    }

    /** True when a network is connected; otherwise a toast says so and false is returned. */
    protected boolean checkNetwork() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            return true;
        }
        ToastUtil.showToastShort(ResourceIds.getString("imgo_game_sdk_network_unavailable"));
        return false;
    }

    protected void callHostActivityOnBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    protected void setHostActivityResult(int resultCode, @Nullable Intent data) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }
}
