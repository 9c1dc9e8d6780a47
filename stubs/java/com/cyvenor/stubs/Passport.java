package com.cyvenor.stubs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The stand-in's passport endpoints: accounts with passwords (sent RSA-encrypted), SMS codes it issued,
 * logins and their sessions (a token per login; the login ticket is the token).
 */
final class Passport {
    private Passport() {
    }

    static void register(final BackendStub s) {
        s.route("/passport/login/account", p -> {
            String account = BackendStub.need(p, "account", BackendStub.CODE_BAD_PARAM, "请输入账号");
            String password = s.decryptPassword(BackendStub.need(p, "password", BackendStub.CODE_BAD_PARAM, "请输入密码"));
            JSONObject u = s.findAccount(account);
            if (u == null || u.optString("password").isEmpty() || !password.equals(u.optString("password"))) {
                throw new BackendStub.Fail(2001, "账号或密码错误");
            }
            return login(s, u, account);
        });
        s.route("/passport/sms/send", p -> {
            String mobile = mobile(p);
            String type = BackendStub.opt(p, "codeType");
            if ("reset".equals(type)) {
                if (s.findAccount(mobile) == null) {
                    throw new BackendStub.Fail(2004, "账号不存在");
                }
            } else if ("bind".equals(type)) {
                checkPhoneFree(s, s.user(p), mobile);
            } else if (!"common".equals(type)) {
                throw new BackendStub.Fail(BackendStub.CODE_BAD_PARAM, "参数错误");
            }
            s.issueSmsCode(mobile);
            return new JSONObject();
        });
        s.route("/passport/login/sms", p -> {
            String mobile = mobile(p);
            s.checkSmsCode(mobile, BackendStub.opt(p, "smsCode"), 2002);
            JSONObject u = s.findAccount(mobile);
            return login(s, u != null ? u : s.newUser(mobile), mobile);
        });
        s.route("/passport/password/reset", p -> {
            String mobile = mobile(p);
            s.checkSmsCode(mobile, BackendStub.opt(p, "smsCode"), 2002);
            JSONObject u = s.findAccount(mobile);
            if (u == null) {
                throw new BackendStub.Fail(2004, "账号不存在");
            }
            u.put("password", s.decryptPassword(BackendStub.need(p, "password", BackendStub.CODE_BAD_PARAM, "请输入密码")));
            return new JSONObject();
        });
        s.route("/passport/bind/phone", p -> {
            JSONObject u = s.user(p);
            String mobile = mobile(p);
            s.checkSmsCode(mobile, BackendStub.opt(p, "smsCode"), 2002);
            checkPhoneFree(s, u, mobile);
            u.put("phone", mobile);
            return userJson(u, BackendStub.opt(p, "token"));
        });
        s.route("/passport/user/info", p -> userJson(s.user(p), BackendStub.opt(p, "token")));
        s.route("/passport/logout", p -> {
            s.user(p);
            s.tokens.remove(BackendStub.opt(p, "token"));
            return new JSONObject();
        });
    }

    private static String mobile(Map<String, String> p) {
        String mobile = BackendStub.opt(p, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new BackendStub.Fail(2003, "手机号码格式不正确");
        }
        return mobile;
    }

    private static void checkPhoneFree(BackendStub s, JSONObject u, String mobile) {
        JSONObject owner = s.findAccount(mobile);
        if (owner != null && owner != u) {
            throw new BackendStub.Fail(2005, "该手机号已被绑定");
        }
    }

    /** A new session for the account; answers the user object with its token. */
    private static JSONObject login(BackendStub s, JSONObject u, String loginAccount) throws JSONException {
        u.put("loginAccount", loginAccount);
        return userJson(u, s.login(u));
    }

    /** The user object the login, bind and user-info calls answer (and /user/realname repeats). */
    static JSONObject userJson(JSONObject u, String token) throws JSONException {
        String id = u.getString("userId");
        String phone = u.optString("phone");
        return new JSONObject().put("userId", id).put("token", token).put("ticket", token)
                .put("unionId", "union-" + id).put("uuid", "uuid-" + id).put("account", u.optString("account"))
                .put("loginAccount", u.optString("loginAccount", u.optString("account")))
                .put("nickname", u.optString("nickname")).put("avatar", u.optString("avatar")).put("phone", phone)
                .put("bindPhone", phone.isEmpty() ? 0 : 1).put("realName", u.optInt("realName"))
                .put("antiAddiction", u.optInt("antiAddiction"));
    }
}
