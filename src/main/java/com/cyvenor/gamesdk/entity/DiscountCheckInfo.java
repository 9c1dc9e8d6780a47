/*
 * The answer of a discount check, amounts in fen: discount is nonzero when a promotion applies,
 * vip is the user's VIP level (1 or more may use it), amount the price checked and discountAmount
 * what the promotion takes off.
 */
package com.cyvenor.gamesdk.entity;

import org.json.JSONObject;

public class DiscountCheckInfo {
    private int discount;
    private int vip;
    private int amount;
    private int discountAmount;

    public static DiscountCheckInfo fromJson(JSONObject json) {
        DiscountCheckInfo info = new DiscountCheckInfo();
        info.discount = json.optInt("discount");
        info.vip = json.optInt("vip");
        info.amount = json.optInt("amount");
        info.discountAmount = json.optInt("discountAmount");
        return info;
    }

    public int getDiscount() {
        return discount;
    }

    public int getVip() {
        return vip;
    }

    public int getAmount() {
        return amount;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }
}
