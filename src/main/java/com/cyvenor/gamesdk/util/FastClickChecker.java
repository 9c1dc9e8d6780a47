package com.cyvenor.gamesdk.util;

import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops repeated clicks: a click on the same view within the interval after its last accepted
 * click counts as a fast click.
 */
public final class FastClickChecker {

    private static final Map<Integer, Long> LAST_CLICKS = new HashMap<>();

    private FastClickChecker() {
    }

    /** Whether this click on the view comes within intervalMs of its last accepted click. */
    public static boolean isFastDoubleClick(View view, long intervalMs) {
        int key = view == null ? 0
                : (view.getId() != View.NO_ID ? view.getId() : System.identityHashCode(view));
        return isFastDoubleClick(key, intervalMs);
    }

    /** Same check keyed by a view id; an accepted click restarts the interval. */
    public static synchronized boolean isFastDoubleClick(int viewId, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(viewId);
        if (last != null && now - last >= 0 && now - last < intervalMs) {
            return true;
        }
        LAST_CLICKS.put(viewId, now);
        return false;
    }
}
