/*
 * The signed-in user as the passport calls answer it: session (userId, token, ticket), ids (unionId,
 * uuid), account names, profile and the bound / real-name / anti-addiction state. Serializable so
 * screens can pass it in intents.
 */
package com.cyvenor.gamesdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

public class ImgoGameUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String token;
    private String ticket;
    private String unionId;
    private String uuid;
    private String account;
    private String loginAccount;
    private String nickname;
    private String avatar;
    private String phone;
    private boolean bindPhone;
    private boolean realName;
    private int antiAddiction;

    /**
     * Reads the user object of a login, bind or user-info answer; missing members become empty.
     */
    public static ImgoGameUserInfo fromJson(JSONObject json) {
        ImgoGameUserInfo info = new ImgoGameUserInfo();
        info.userId = json.optString("userId");
        info.token = json.optString("token");
        info.ticket = json.optString("ticket", info.token);
        info.unionId = json.optString("unionId");
        info.uuid = json.optString("uuid");
        info.account = json.optString("account");
        info.loginAccount = json.optString("loginAccount", info.account);
        info.nickname = json.optString("nickname");
        info.avatar = json.optString("avatar");
        info.phone = json.optString("phone");
        info.bindPhone = json.optInt("bindPhone", info.phone.isEmpty() ? 0 : 1) == 1;
        info.realName = json.optInt("realName") == 1;
        info.antiAddiction = json.optInt("antiAddiction");
        return info;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getTicket() {
        return ticket;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAccount() {
        return account;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public boolean isRealName() {
        return realName;
    }

    /**
     * Anti-addiction setting of the user: 0 off, 1 on.
     */
    public int getAntiAddiction() {
        return antiAddiction;
    }
}
