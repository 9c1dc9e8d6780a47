package com.cyvenor.android.permissions;

import android.app.Activity;
import android.content.Context;

/** Checks and requests runtime permissions. */
public interface PermissionHelper {
    boolean hasPermission(Context context, String permission);

    /** Reports each permission to the callback: granted ones at once, the others after the system dialog. */
    void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback);
}
