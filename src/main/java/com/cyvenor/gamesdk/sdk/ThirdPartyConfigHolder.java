/*
 * Holds the extra-login configuration the login screens read. The game may set one; until then it
 * is read once from the application's manifest meta-data (booleans "imgo_show_wechat_login",
 * "imgo_show_qq_login", "imgo_show_sina_login", "imgo_show_visitor_login"; absent = off).
 */
package com.cyvenor.gamesdk.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyvenor.gamesdk.thirdparty.ImgoThirdPartyConfig;

public final class ThirdPartyConfigHolder {
    private static ImgoThirdPartyConfig sConfig;

    private ThirdPartyConfigHolder() {
    }

    public static synchronized void setConfig(ImgoThirdPartyConfig config) {
        sConfig = config;
    }

    public static synchronized ImgoThirdPartyConfig getConfig() {
        if (sConfig == null) {
            sConfig = readFromManifest();
        }
        return sConfig;
    }

    private static ImgoThirdPartyConfig readFromManifest() {
        Bundle meta = null;
        try {
            Context context = ImgoGameApplicationWrapper.getAppContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (Exception ignored) {
            // no meta-data: everything off
        }
        if (meta == null) {
            return new ImgoThirdPartyConfig();
        }
        return new ImgoThirdPartyConfig(meta.getBoolean("imgo_show_wechat_login"),
                meta.getBoolean("imgo_show_qq_login"), meta.getBoolean("imgo_show_sina_login"),
                meta.getBoolean("imgo_show_visitor_login"));
    }
}
