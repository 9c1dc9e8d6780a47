/*
 * Parameters of the SMS code login: the phone and the code sent to it.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest {
    public String mobile;
    public String smsCode;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile == null ? "" : mobile);
        map.put("smsCode", smsCode == null ? "" : smsCode);
        return map;
    }
}
