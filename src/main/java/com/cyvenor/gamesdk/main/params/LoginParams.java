/*
 * Parameters of the account-and-password login: the account (phone or e-mail) and the password
 * already encrypted with util.encryption.RSA.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class LoginParams {
    public String account;
    public String password;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("account", account == null ? "" : account);
        map.put("password", password == null ? "" : password);
        return map;
    }
}
