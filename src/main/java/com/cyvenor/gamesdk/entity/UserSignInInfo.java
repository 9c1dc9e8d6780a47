/*
 * Result of signing in for today: the user's new coin total, the coins this sign-in gave and the
 * streak that now includes today.
 */
package com.cyvenor.gamesdk.entity;

import org.json.JSONObject;

public class UserSignInInfo {
    private int integral;
    private int coin;
    private int continueDays;

    public static UserSignInInfo fromJson(JSONObject json) {
        UserSignInInfo info = new UserSignInInfo();
        info.integral = json.optInt("integral");
        info.coin = json.optInt("coin");
        info.continueDays = json.optInt("continueDays");
        return info;
    }

    public int getIntegral() {
        return integral;
    }

    public int getCoin() {
        return coin;
    }

    public int getContinueDays() {
        return continueDays;
    }
}
