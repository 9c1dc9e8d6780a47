/*
 * Holds the signed-in user's anti-addiction setting (0 off, 1 on) and whether tracking runs.
 */
package com.cyvenor.gamesdk.antiaddiction;

public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    private int antiAddiction;
    private long startedAt;

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void setAntiAddiction(int antiAddiction) {
        this.antiAddiction = antiAddiction;
    }

    /** Starts tracking the play time when the setting is on; with it off nothing is tracked. */
    public void start() {
        startedAt = antiAddiction == 1 ? System.currentTimeMillis() : 0L;
    }

    public boolean isTracking() {
        return startedAt > 0;
    }
}
