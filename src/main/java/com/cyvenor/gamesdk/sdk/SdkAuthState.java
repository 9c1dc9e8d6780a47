/*
 * Whether the signed-in user has passed real-name certification: taken from the user on login
 * (GameSdkManager.onLoginSuccess) and set after a successful certification.
 */
package com.cyvenor.gamesdk.sdk;

public final class SdkAuthState {
    private static volatile boolean sAuthenticated;

    private SdkAuthState() {
    }

    public static void setAuthState(boolean authenticated) {
        sAuthenticated = authenticated;
    }

    public static boolean isAuthenticated() {
        return sAuthenticated;
    }
}
