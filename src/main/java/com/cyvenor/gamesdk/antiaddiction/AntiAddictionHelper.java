/*
 * Logs the anti-addiction state once tracking has been set up.
 */
package com.cyvenor.gamesdk.antiaddiction;

import com.cyvenor.gamesdk.util.LogUtil;

public class AntiAddictionHelper {
    public static void init() {
        LogUtil.i("AntiAddiction", "tracking=" + AntiAddictionManager.getInstance().isTracking());
    }
}
