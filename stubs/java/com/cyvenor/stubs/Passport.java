package com.cyvenor.stubs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's passport endpoints: accounts with passwords, SMS codes it issued, logins and their sessions.
 */
final class Passport {
    private Passport() {
    }

    static void register(final BackendStub s) {
    }

    /** The user object the login calls answer (and /user/realname repeats). */
    static JSONObject userJson(JSONObject u) throws JSONException {
        return new JSONObject().put("userId", u.getString("userId")).put("account", u.optString("account"))
                .put("nickname", u.optString("nickname")).put("phone", u.optString("phone"))
                .put("email", u.optString("email")).put("uuid", u.optString("uuid")).put("ticket", u.optString("ticket"))
                .put("token", u.optString("token")).put("realNamed", u.optBoolean("realNamed"));
    }
}
