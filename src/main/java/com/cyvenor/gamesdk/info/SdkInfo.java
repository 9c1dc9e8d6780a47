package com.cyvenor.gamesdk.info;

/** The SDK's own version, sent with each request and added to the WebView user agent. */
public final class SdkInfo {
    private static final int VERSION_CODE = 100;
    private static final String VERSION_NAME = "1.0.0";

    private SdkInfo() {
    }

    public static String getVersion() {
        return String.valueOf(VERSION_CODE);
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }
}
