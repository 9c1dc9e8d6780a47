/*
 * Parameters of an SMS code request: the phone and what the code is for ("common" login, "reset"
 * password, "bind" phone).
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class SmsCodeRequest {
    public String mobile;
    public String codeType;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile == null ? "" : mobile);
        map.put("codeType", codeType == null ? "" : codeType);
        return map;
    }
}
