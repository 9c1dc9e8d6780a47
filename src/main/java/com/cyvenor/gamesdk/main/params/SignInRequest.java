/*
 * Parameters of today's sign-in: the user and their token.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class SignInRequest {
    public String userId;
    public String token;

    /**
     * The request parameters; null fields are sent as empty strings.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId == null ? "" : userId);
        map.put("token", token == null ? "" : token);
        return map;
    }
}
