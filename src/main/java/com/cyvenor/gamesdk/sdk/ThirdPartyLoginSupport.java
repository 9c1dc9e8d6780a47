/*
 * Whether a sign-in through QQ or WeChat can be offered: the app must be installed on the device.
 */
package com.cyvenor.gamesdk.sdk;

import com.cyvenor.gamesdk.util.TecentUtil;

public final class ThirdPartyLoginSupport {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private ThirdPartyLoginSupport() {
    }

    public static boolean isWeChatSupported() {
        return TecentUtil.isPackageInstalled(ImgoGameApplicationWrapper.getAppContext(), WECHAT_PACKAGE);
    }

    public static boolean isQQSupported() {
        return TecentUtil.isAppInstalled(ImgoGameApplicationWrapper.getAppContext());
    }
}
