/*
 * Parameters of the pay-result query for a WeChat H5 order: the order id.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class WxH5PayQueryParams {
    public String orderId;

    /**
     * The request parameters (without user and token); a null id is sent as an empty string.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId == null ? "" : orderId);
        return map;
    }
}
