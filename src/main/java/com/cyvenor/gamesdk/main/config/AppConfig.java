package com.cyvenor.gamesdk.main.config;

import com.cyvenor.gamesdk.util.UserInterfaceHelper;

/** The game's settings from its manifest: the app id the backend knows the game by (meta-data GAME_SDK_APP_ID). */
public class AppConfig {
    static final String META_APP_ID = "GAME_SDK_APP_ID";

    private static final AppConfig INSTANCE = new AppConfig();

    private volatile String appId;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The app id, "" while the manifest has none. */
    public String getAppId() {
        String id = appId;
        if (id == null) {
            id = UserInterfaceHelper.getMetaData(META_APP_ID);
            if (id == null) {
                return "";
            }
            appId = id;
        }
        return id;
    }
}
