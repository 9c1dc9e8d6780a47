/*
 * A gift's detail answer: the gift itself and the user's current coin balance.
 */
package com.cyvenor.gamesdk.entity;

import org.json.JSONObject;

public class PresentsDetailInfo {
    private PresentsInfo gift;
    private int integral;

    public static PresentsDetailInfo fromJson(JSONObject json) {
        PresentsDetailInfo info = new PresentsDetailInfo();
        JSONObject gift = json.optJSONObject("gift");
        info.gift = gift == null ? null : PresentsInfo.fromJson(gift);
        info.integral = json.optInt("integral");
        return info;
    }

    public PresentsInfo getGift() {
        return gift;
    }

    public int getIntegral() {
        return integral;
    }
}
