/*
 * The official customer-service QQ number: set by the game, or read from the application's manifest
 * meta-data "imgo_official_qq" (a string; empty when absent).
 */
package com.cyvenor.gamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;

public final class TencentAccountManager {
    private static String sOfficialQQ;

    private TencentAccountManager() {
    }

    public static synchronized void setOfficialQQ(String qq) {
        sOfficialQQ = qq;
    }

    public static synchronized String getOfficialQQ() {
        if (sOfficialQQ == null) {
            String qq = null;
            try {
                Context context = ImgoGameApplicationWrapper.getAppContext();
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    Object value = info.metaData.get("imgo_official_qq");
                    qq = value == null ? null : String.valueOf(value);
                }
            } catch (Exception ignored) {
                // no meta-data
            }
            sOfficialQQ = qq == null ? "" : qq;
        }
        return sOfficialQQ;
    }
}
