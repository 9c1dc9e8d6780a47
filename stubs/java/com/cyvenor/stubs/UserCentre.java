/*
 * State is kept on the account object. Addresses sit in an array in which exactly one address has
 * status 1 after makeDefault runs, and the others have 2. Lists of read and deleted message ids
 * filter the seed's messages. The first address added becomes the default even without status 1.
 * The real-name route authenticates by ticket, plus a uuid of "uuid-" followed by the user id,
 * instead of s.user. It stores the name and ID number only when validIdCard accepts them: the 17
 * digits are weighted and summed, the sum modulo 11 picks the check character, then characters 7
 * to 14 must form a birth date.
 */
package com.cyvenor.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's user-centre endpoints: the user's delivery addresses, real-name checks (with the ID number's
 * check digit and birth date) and messages (seed catalogue, read and deleted per user).
 */
final class UserCentre {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private UserCentre() {
    }

    static void register(final BackendStub s) {
        s.route("/address/list", p -> new JSONObject().put("list", addresses(s.user(p))));
        s.route("/address/add", p -> {
            JSONArray all = BackendStub.list(s.user(p), "addresses");
            JSONObject a = fill(new JSONObject().put("id", s.nextId("a")), p);
            all.put(a);
            if ("1".equals(BackendStub.opt(p, "status")) || all.length() == 1) {
                makeDefault(all, a);
            } else {
                a.put("status", 2);
            }
            return new JSONObject().put("id", a.getString("id"));
        });
        s.route("/address/update", p -> {
            JSONArray all = BackendStub.list(s.user(p), "addresses");
            JSONObject a = fill(address(all, p), p);
            if ("1".equals(BackendStub.opt(p, "status"))) {
                makeDefault(all, a);
            } else if ("2".equals(BackendStub.opt(p, "status"))) {
                a.put("status", 2);
            }
            return new JSONObject();
        });
        s.route("/address/default", p -> {
            JSONArray all = BackendStub.list(s.user(p), "addresses");
            makeDefault(all, address(all, p));
            return new JSONObject();
        });
        s.route("/address/delete", p -> {
            JSONObject u = s.user(p);
            JSONArray all = BackendStub.list(u, "addresses");
            JSONObject gone = address(all, p);
            JSONArray left = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.get(i) != gone) {
                    left.put(all.get(i));
                }
            }
            u.put("addresses", left);
            return new JSONObject().put("list", addresses(u));
        });
        s.route("/user/realname", p -> {
            String ticket = BackendStub.opt(p, "ticket");
            JSONObject u = s.users.get(s.tokens.get(ticket));
            if (u == null || !("uuid-" + u.getString("userId")).equals(BackendStub.opt(p, "uuid"))) {
                throw new BackendStub.Fail(BackendStub.CODE_NOT_LOGGED_IN, "请先登录");
            }
            String name = BackendStub.opt(p, "name");
            String idCard = BackendStub.opt(p, "idCard").toUpperCase();
            if (name.isEmpty() || name.length() > 20 || !validIdCard(idCard, s.today())) {
                throw new BackendStub.Fail(6201, "身份信息有误");
            }
            u.put("idName", name).put("idCard", idCard).put("realName", 1);
            return new JSONObject().put("user", Passport.userJson(u, ticket));
        });
        s.route("/message/list", p -> {
            JSONObject u = s.user(p);
            List<JSONObject> list = messages(s, u);
            list.sort((a, b) -> b.optString("createDate").compareTo(a.optString("createDate")));
            return new JSONObject().put("list", new JSONArray(list));
        });
        s.route("/message/read", p -> {
            JSONObject u = s.user(p);
            BackendStub.list(u, "readMessages").put(message(s, u, p).getString("id"));
            return new JSONObject();
        });
        s.route("/message/delete", p -> {
            JSONObject u = s.user(p);
            BackendStub.list(u, "deletedMessages").put(message(s, u, p).getString("id"));
            return new JSONObject();
        });
    }

    /** 18 characters, 17 digits and a GB 11643 check character, with a real birth date not in the future. */
    static boolean validIdCard(String id, LocalDate today) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return !birth.isAfter(today) && birth.getYear() >= 1900;
        } catch (Exception e) {
            return false;
        }
    }

    /** The user's addresses, the default one first, then in the order they were added. */
    private static JSONArray addresses(JSONObject u) throws JSONException {
        JSONArray all = BackendStub.list(u, "addresses");
        JSONArray out = new JSONArray();
        for (int pass = 1; pass <= 2; pass++) {
            for (int i = 0; i < all.length(); i++) {
                if ((all.getJSONObject(i).optInt("status") == 1) == (pass == 1)) {
                    out.put(all.getJSONObject(i));
                }
            }
        }
        return out;
    }

    private static JSONObject address(JSONArray all, Map<String, String> p) throws JSONException {
        JSONObject a = BackendStub.find(all, "id", BackendStub.opt(p, "addressId"));
        if (a == null) {
            throw new BackendStub.Fail(6102, "地址不存在");
        }
        return a;
    }

    private static JSONObject fill(JSONObject a, Map<String, String> p) throws JSONException {
        String msg = "请填写完整的收货地址";
        return a.put("name", BackendStub.need(p, "name", 6101, msg)).put("phone", BackendStub.need(p, "phone", 6101, msg))
                .put("district", BackendStub.need(p, "district", 6101, msg))
                .put("address", BackendStub.need(p, "address", 6101, msg)).put("postcode", BackendStub.opt(p, "postcode"));
    }

    private static void makeDefault(JSONArray all, JSONObject chosen) throws JSONException {
        for (int i = 0; i < all.length(); i++) {
            all.getJSONObject(i).put("status", all.get(i) == chosen ? 1 : 2);
        }
    }

    /** The seed's messages for this user that it has not deleted, with its read status. */
    private static List<JSONObject> messages(BackendStub s, JSONObject u) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.seedFor("messages", u)) {
            String id = m.optString("id");
            if (!BackendStub.contains(u.optJSONArray("deletedMessages"), id)) {
                out.add(m.put("status", BackendStub.contains(u.optJSONArray("readMessages"), id) ? "1" : "0"));
            }
        }
        return out;
    }

    private static JSONObject message(BackendStub s, JSONObject u, Map<String, String> p) throws JSONException {
        JSONObject m = BackendStub.find(new JSONArray(messages(s, u)), "id", BackendStub.opt(p, "messageId"));
        if (m == null) {
            throw new BackendStub.Fail(6301, "消息不存在");
        }
        return m;
    }
}
