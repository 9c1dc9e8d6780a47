/*
 * Parameters of an entity gift exchange: the gift, the user and where to ship it (receiver name,
 * phone and address text).
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class ExchangeParams {
    public String userId;
    public String presentsId;
    public String name;
    public String phone;
    public String address;

    /**
     * The request parameters (without the token); null fields are sent as empty strings.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId == null ? "" : userId);
        map.put("presentsId", presentsId == null ? "" : presentsId);
        map.put("name", name == null ? "" : name);
        map.put("phone", phone == null ? "" : phone);
        map.put("address", address == null ? "" : address);
        return map;
    }
}
