/*
 * Parameters of a shipment query: the express company code and the tracking number.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class ExpressQueryParams {
    public String expressCode;
    public String expressNum;

    /**
     * The request parameters (without the user); null fields are sent as empty strings.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("expCode", expressCode == null ? "" : expressCode);
        map.put("expNo", expressNum == null ? "" : expressNum);
        return map;
    }
}
