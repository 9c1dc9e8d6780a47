/*
 * Remembers the last account that signed in by account and password (SharedPreferences), so the
 * account login screen can prefill it.
 */
package com.cyvenor.gamesdk.main.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;

public class AccountStore {
    private static final String PREFS = "imgo_game_sdk_accounts";
    private static final String KEY_LAST_ACCOUNT = "last_account";
    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ImgoGameApplicationWrapper.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Empty when no account was remembered.
     */
    public String getLastAccount() {
        return prefs().getString(KEY_LAST_ACCOUNT, "");
    }

    public void saveAccount(String account) {
        prefs().edit().putString(KEY_LAST_ACCOUNT, account == null ? "" : account).apply();
    }
}
