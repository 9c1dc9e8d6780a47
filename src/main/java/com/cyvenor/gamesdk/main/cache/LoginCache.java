/*
 * Remembers the phone number of the last SMS code login (SharedPreferences), so the SMS login
 * screen can prefill it.
 */
package com.cyvenor.gamesdk.main.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;

public class LoginCache {
    private static final String PREFS = "imgo_game_sdk_login_cache";
    private static final String KEY_LAST_PHONE = "last_phone";
    private static final LoginCache INSTANCE = new LoginCache();

    private LoginCache() {
    }

    public static LoginCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ImgoGameApplicationWrapper.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Empty when no phone was remembered.
     */
    public String getLastPhone() {
        return prefs().getString(KEY_LAST_PHONE, "");
    }

    public void setLastPhone(String phone) {
        prefs().edit().putString(KEY_LAST_PHONE, phone == null ? "" : phone).apply();
    }
}
