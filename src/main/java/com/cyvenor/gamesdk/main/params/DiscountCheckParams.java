/*
 * Parameters of a discount check: the same account, role and product fields as an order, without
 * a coupon, with the amount in fen to check.
 */
package com.cyvenor.gamesdk.main.params;

import java.util.HashMap;
import java.util.Map;

public class DiscountCheckParams {
    public String unionId;
    public String loginAccount;
    public String nickname;
    public String serverId;
    public String serverName;
    public String productId;
    public String productName;
    public String ext;
    public int payable;
    public int amount;
    public String userId;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleVipLevel;
    public String roleGuildName;
    public String roleBalance;
    public String roleBattlePower;

    protected static void put(Map<String, String> map, String key, String value) {
        map.put(key, value == null ? "" : value);
    }

    /**
     * The request parameters (without the token); null fields are sent as empty strings.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        put(map, "unionId", unionId);
        put(map, "loginAccount", loginAccount);
        put(map, "nickname", nickname);
        put(map, "serverId", serverId);
        put(map, "serverName", serverName);
        put(map, "productId", productId);
        put(map, "productName", productName);
        put(map, "ext", ext);
        map.put("payable", String.valueOf(payable));
        map.put("amount", String.valueOf(amount));
        put(map, "userId", userId);
        put(map, "roleId", roleId);
        put(map, "roleName", roleName);
        put(map, "roleLevel", roleLevel);
        put(map, "roleVipLevel", roleVipLevel);
        put(map, "roleGuildName", roleGuildName);
        put(map, "roleBalance", roleBalance);
        put(map, "roleBattlePower", roleBattlePower);
        return map;
    }
}
