/*
 * Holds the signed-in user for the whole SDK (in memory, one per process). Every screen and
 * presenter reads the session (userId, token, ticket, ids) from here; login, bind and real-name
 * replace the user, logout clears it.
 */
package com.cyvenor.gamesdk.main.manager;

import com.cyvenor.gamesdk.entity.ImgoGameUserInfo;

public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    private volatile ImgoGameUserInfo mUserInfo;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when nobody is signed in.
     */
    public ImgoGameUserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Replaces the user. A user without a login account keeps the current user's login account (a
     * user-info answer may carry the profile only).
     */
    public void setUserInfo(ImgoGameUserInfo userInfo) {
        if (userInfo != null && mUserInfo != null
                && (userInfo.getLoginAccount() == null || userInfo.getLoginAccount().isEmpty())) {
            userInfo.setLoginAccount(mUserInfo.getLoginAccount());
        }
        mUserInfo = userInfo;
    }

    /**
     * Forgets the signed-in user.
     */
    public void logout() {
        mUserInfo = null;
    }

    public boolean isLoggedIn() {
        ImgoGameUserInfo info = mUserInfo;
        return info != null && info.getToken() != null && !info.getToken().isEmpty();
    }

    public String getUserId() {
        ImgoGameUserInfo info = mUserInfo;
        return info == null ? "" : info.getUserId();
    }

    public String getToken() {
        ImgoGameUserInfo info = mUserInfo;
        return info == null ? "" : info.getToken();
    }

    public String getTicket() {
        ImgoGameUserInfo info = mUserInfo;
        return info == null ? "" : info.getTicket();
    }

    public String getUnionId() {
        ImgoGameUserInfo info = mUserInfo;
        return info == null ? "" : info.getUnionId();
    }

    public String getUuid() {
        ImgoGameUserInfo info = mUserInfo;
        return info == null ? "" : info.getUuid();
    }

    /**
     * The account as the server names it.
     */
    public String getAccount() {
        ImgoGameUserInfo info = mUserInfo;
        return info == null ? "" : info.getAccount();
    }

    /**
     * What the user typed to sign in (account, phone or e-mail).
     */
    public String getLoginAccount() {
        ImgoGameUserInfo info = mUserInfo;
        return info == null ? "" : info.getLoginAccount();
    }

    /**
     * The name to show for the account: the login account, or the account when that is empty.
     */
    public String getAccountName() {
        String name = getLoginAccount();
        return name == null || name.isEmpty() ? getAccount() : name;
    }

    public String getNickname() {
        ImgoGameUserInfo info = mUserInfo;
        return info == null ? "" : info.getNickname();
    }

    public String getAvatar() {
        ImgoGameUserInfo info = mUserInfo;
        return info == null ? "" : info.getAvatar();
    }

    /**
     * True when the account has a bound phone.
     */
    public boolean isAccountBound() {
        ImgoGameUserInfo info = mUserInfo;
        return info != null && info.isBindPhone();
    }

    public boolean isRealName() {
        ImgoGameUserInfo info = mUserInfo;
        return info != null && info.isRealName();
    }
}
