package com.cyvenor.android.common;

/** Values shared by all requests. */
public class CommonInfoManager {
    private static final CommonInfoManager INSTANCE = new CommonInfoManager();

    private CommonInfoManager() {
    }

    public static CommonInfoManager getInstance() {
        return INSTANCE;
    }

    /** The request time in seconds since the epoch. */
    public long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }
}
