/*
 * Parameters of an address add, update or set-default: the user, the receiver, the region, the
 * street address, the postcode and the status (1 default, 2 normal). The address is named by
 * addressId, or by id where a caller fills that one instead.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class AddressUpdateParams {
    public String userId;
    public String addressId;
    public String id;
    public String name;
    public String phone;
    public String district;
    public String address;
    public String postcode;
    public int status = 2;

    /**
     * The id of the address this request is about: addressId, else id; null for a new address.
     */
    public String targetId() {
        return addressId != null ? addressId : id;
    }

    /**
     * The request parameters (without the token); null fields are sent as empty strings.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", nonNull(userId));
        map.put("name", nonNull(name));
        map.put("phone", nonNull(phone));
        map.put("district", nonNull(district));
        map.put("address", nonNull(address));
        map.put("postcode", nonNull(postcode));
        map.put("status", String.valueOf(status));
        String target = targetId();
        if (target != null) {
            map.put("addressId", target);
        }
        return map;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
