/*
 * Helpers around the QQ app: whether it is installed and opening a chat with a QQ number.
 */
package com.cyvenor.gamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class TecentUtil {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private TecentUtil() {
    }

    /**
     * True when mobile QQ is installed. A null context counts as not installed.
     */
    public static boolean isAppInstalled(Context context) {
        return isPackageInstalled(context, QQ_PACKAGE);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens a QQ chat with the number; does nothing when the number is empty or nothing can open it.
     */
    public static void addQQFriend(Context context, String qq) {
        if (context == null || qq == null || qq.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(intent);
        }
    }
}
