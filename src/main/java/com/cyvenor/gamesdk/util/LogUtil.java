package com.cyvenor.gamesdk.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log that never throws on a null message.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
