/*
 * Parameters of an order: the game account, server, role and product it is for, the coupon used
 * (if any) and the amounts in fen (payable = list price, amount = price charged).
 */
package com.cyvenor.gamesdk.main.params;

import java.util.Map;

public class OrderParams extends DiscountCheckParams {
    public String couponId;

    /**
     * The request parameters (without the token and the pay mode); null fields are sent as empty
     * strings.
     */
    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = super.toMap();
        put(map, "couponId", couponId);
        return map;
    }
}
