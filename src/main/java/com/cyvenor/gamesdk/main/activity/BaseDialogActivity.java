/*
 * Base of the SDK's dialog-style screens. onCreate runs, in order: getArgFromIntent (the launch
 * intent and any saved state), prepareSetContentView, setContentView with the layout named by
 * obtainLayoutName, onInitializeUI, then onInitializeData. Each screen is kept on the
 * SdkActivityManager stack from create to destroy, so the close button can end them all.
 */
package com.cyvenor.gamesdk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvenor.gamesdk.core.SdkActivityManager;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.util.NetworkUtils;
import com.cyvenor.gamesdk.util.ToastUtil;

public abstract class BaseDialogActivity extends RootActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkActivityManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            getArgFromIntent(intent, savedInstanceState);
        }
        prepareSetContentView();
        setContentView(ResourceIds.getLayout(obtainLayoutName()));
        onInitializeUI(savedInstanceState);
        onInitializeData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        SdkActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void getArgFromIntent(@NonNull Intent intent, @Nullable Bundle savedInstanceState) {
    }

    /** Runs just before the layout is set: window features and flags go here. */
    protected void prepareSetContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract String obtainLayoutName();

    protected abstract void onInitializeUI(@Nullable Bundle savedInstanceState);

    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
    }

    /** True when a network is connected; otherwise a toast says so and false is returned. */
    protected boolean checkNetwork() {
        if (NetworkUtils.isNetworkConnected(this)) {
            return true;
        }
        ToastUtil.showToastShort(ResourceIds.getString("imgo_game_sdk_network_unavailable"));
        return false;
    }
}
