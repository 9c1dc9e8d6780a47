/*
 * Parameters of the cost-limit check made before an order: the user and the amount in fen to be
 * charged.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class LimitCheckParams {
    public String userId;
    public int amount;

    /**
     * The request parameters (without the token); a null user id is sent as an empty string.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId == null ? "" : userId);
        map.put("amount", String.valueOf(amount));
        return map;
    }
}
