/*
 * Parameters of a password reset: the phone, the "reset" SMS code sent to it and the new password
 * encrypted by PasswrodEncrypter.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordRequest {
    public String mobile;
    public String smsCode;
    public String password;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile == null ? "" : mobile);
        map.put("smsCode", smsCode == null ? "" : smsCode);
        map.put("password", password == null ? "" : password);
        return map;
    }
}
