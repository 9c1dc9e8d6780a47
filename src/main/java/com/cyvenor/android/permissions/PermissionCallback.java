package com.cyvenor.android.permissions;

/** The outcome of a permission request, once per requested permission. */
public interface PermissionCallback {
    /** showSystemDialog: whether the system asked the user (false when it was already granted). */
    void onGranted(String permission, boolean showSystemDialog);

    /** rationale: whether the app should explain why it needs the permission before asking again. */
    void onDenied(String permission, boolean rationale, boolean showSystemDialog);
}
