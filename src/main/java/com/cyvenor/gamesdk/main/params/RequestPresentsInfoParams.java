/*
 * Parameters of a gift's detail request: the gift id and the user.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class RequestPresentsInfoParams {
    public String presentsId;
    public String userId;

    /**
     * The request parameters (without the token); null fields are sent as empty strings.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("presentsId", presentsId == null ? "" : presentsId);
        map.put("userId", userId == null ? "" : userId);
        return map;
    }
}
