/*
 * The login presenter's data source: the remote calls of DataProvider plus keeping a new session on
 * the device (the user in UserManager, the account in AccountStore, the phone in LoginCache).
 */
package com.cyvenor.gamesdk.main.provider;

import com.cyvenor.gamesdk.entity.ImgoGameUserInfo;
import com.cyvenor.gamesdk.main.account.AccountStore;
import com.cyvenor.gamesdk.main.cache.LoginCache;
import com.cyvenor.gamesdk.main.manager.UserManager;

import org.json.JSONObject;

public class LoginDataProvider extends DataProvider {

    /**
     * Stores the user of an account login answer and remembers the typed account.
     */
    public ImgoGameUserInfo saveAccountLogin(JSONObject data, String account) {
        ImgoGameUserInfo info = ImgoGameUserInfo.fromJson(data);
        info.setLoginAccount(account);
        UserManager.getInstance().setUserInfo(info);
        AccountStore.getInstance().saveAccount(account);
        return info;
    }

    /**
     * Stores the user of an SMS code login answer and remembers the phone.
     */
    public ImgoGameUserInfo saveSmsLogin(JSONObject data, String mobile) {
        ImgoGameUserInfo info = ImgoGameUserInfo.fromJson(data);
        info.setLoginAccount(mobile);
        UserManager.getInstance().setUserInfo(info);
        LoginCache.getInstance().setLastPhone(mobile);
        return info;
    }
}
