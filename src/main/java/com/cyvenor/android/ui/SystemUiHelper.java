/*
 * hide prefers WindowInsetsController on Android 11 and later. It falls back to the deprecated
 * visibility flags on older versions or when the decor view has no controller yet.
 */
package com.cyvenor.android.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/** Full-screen display: hides the status and navigation bars until the user swipes them back in. */
public final class SystemUiHelper {
    private SystemUiHelper() {
    }

    @SuppressWarnings("deprecation")
    public static void hide(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = decor.getWindowInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                // Returning here keeps the deprecated flags from also being applied.
                return;
            }
        }
        // The LAYOUT flags lay the content out as if the bars were gone, so it does not jump when
        // they show; IMMERSIVE_STICKY lets a swipe bring them back only briefly.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
