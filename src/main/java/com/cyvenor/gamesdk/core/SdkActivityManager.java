/*
 * The stack of open SDK screens. BaseDialogActivity adds each screen on create and removes it on
 * destroy, so finishAll closes every SDK screen at once (the close button, logout).
 */
package com.cyvenor.gamesdk.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class SdkActivityManager {
    private static final SdkActivityManager INSTANCE = new SdkActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private SdkActivityManager() {
    }

    public static SdkActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes the screens newest first and empties the stack. */
    public void finishAll() {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
