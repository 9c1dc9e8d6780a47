/*
 * The user's coin (integral) balance.
 */
package com.cyvenor.gamesdk.entity;

import org.json.JSONObject;

public class UserCoinInfo {
    private int integral;

    /**
     * A missing or non-numeric integral reads as 0, so it cannot be told apart from a true zero
     * balance.
     */
    public static UserCoinInfo fromJson(JSONObject json) {
        UserCoinInfo info = new UserCoinInfo();
        info.integral = json.optInt("integral");
        return info;
    }

    public int getIntegral() {
        return integral;
    }
}
