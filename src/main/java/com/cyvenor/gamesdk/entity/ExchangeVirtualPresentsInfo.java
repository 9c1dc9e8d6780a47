/*
 * Result of exchanging a virtual gift: the gift code and the coins left.
 */
package com.cyvenor.gamesdk.entity;

import org.json.JSONObject;

public class ExchangeVirtualPresentsInfo {
    private String giftCode;
    private int integral;

    public static ExchangeVirtualPresentsInfo fromJson(JSONObject json) {
        ExchangeVirtualPresentsInfo info = new ExchangeVirtualPresentsInfo();
        info.giftCode = json.optString("giftCode");
        info.integral = json.optInt("integral");
        return info;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public int getIntegral() {
        return integral;
    }
}
