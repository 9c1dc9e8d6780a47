/*
 * The settings the SDK's screens read. The extra login ways come from ThirdPartyConfigHolder
 * (set by the game, else read from the manifest meta-data).
 */
package com.cyvenor.gamesdk.sdk;

import com.cyvenor.gamesdk.thirdparty.ImgoThirdPartyConfig;

public final class SdkSettings {
    private SdkSettings() {
    }

    public static ImgoThirdPartyConfig getThirdPartyConfig() {
        return ThirdPartyConfigHolder.getConfig();
    }
}
