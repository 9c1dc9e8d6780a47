package com.cyvenor.gamesdk.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen helpers: dp to px and orientation.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Whether the current configuration is portrait. */
    public static boolean isScreenOrientationPortrait(Context context) {
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }
}
