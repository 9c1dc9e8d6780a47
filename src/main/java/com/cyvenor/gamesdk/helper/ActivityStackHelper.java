package com.cyvenor.gamesdk.helper;

import com.cyvenor.gamesdk.core.SdkActivityManager;

/**
 * The SDK screen stack under another name; see {@link SdkActivityManager}.
 */
public final class ActivityStackHelper {
    private static final ActivityStackHelper INSTANCE = new ActivityStackHelper();

    private ActivityStackHelper() {
    }

    public static ActivityStackHelper getInstance() {
        return INSTANCE;
    }

    public void finishAll() {
        SdkActivityManager.getInstance().finishAll();
    }
}
