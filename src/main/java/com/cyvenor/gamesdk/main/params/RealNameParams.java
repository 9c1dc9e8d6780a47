/*
 * Parameters of a real-name submission: the person's name and ID card number, the account's
 * uuid, login ticket and unionId, and the verification type.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class RealNameParams {
    public String name;
    public String idCard;
    public String uuid;
    public String ticket;
    public String unionId;
    public int type;

    /**
     * The request parameters; null fields are sent as empty strings.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("name", name == null ? "" : name);
        map.put("idCard", idCard == null ? "" : idCard);
        map.put("uuid", uuid == null ? "" : uuid);
        map.put("ticket", ticket == null ? "" : ticket);
        map.put("unionId", unionId == null ? "" : unionId);
        map.put("type", String.valueOf(type));
        return map;
    }
}
