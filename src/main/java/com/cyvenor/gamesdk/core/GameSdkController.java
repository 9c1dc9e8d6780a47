package com.cyvenor.gamesdk.core;

/**
 * What the title bar's close button calls: every SDK screen is closed and the game is back in
 * front. exit, close and closeSdk are the same action under the names the screens use.
 */
public final class GameSdkController {
    private static final GameSdkController INSTANCE = new GameSdkController();

    private GameSdkController() {
    }

    public static GameSdkController getInstance() {
        return INSTANCE;
    }

    public void exit() {
        SdkActivityManager.getInstance().finishAll();
    }

    public void close() {
        exit();
    }

    public void closeSdk() {
        exit();
    }
}
