/*
 * The handlers look up the caller with s.user and throw BackendStub.Fail codes in the 5100 and
 * 5200 range. A sign-in on the day after lastSign extends the streak; a sign-in on any other day
 * restarts it at 1. The coins granted are the streak capped at 7, so a fourth consecutive day adds
 * 4. Gift exchanges check the balance in pay() before record() appends the record. Pack exchange
 * lowers the seed pack's remain count and keeps one code per pack id, so a repeat returns the same
 * code without taking another. The pack list copies each seed pack before adding the code.
 * coupons() is also what Pay checks order coupons against.
 */
package com.cyvenor.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's rewards endpoints (sign-in, coins, gifts and their exchange, shipments, game packs, coupons).
 * Coins, sign-ins, exchanges and taken pack codes are kept on the account object; the catalogue is the seed's.
 */
final class Rewards {
    private Rewards() {
    }

    static void register(final BackendStub s) {
        s.route("/boon/sign/days", p -> {
            JSONObject u = s.user(p);
            LocalDate last = lastSign(u);
            boolean current = last != null && !last.isBefore(s.today().minusDays(1));
            return new JSONObject().put("integral", u.optInt("integral")).put("continueDays", current ? u.optInt("streak") : 0)
                    .put("todaySign", s.today().equals(last) ? 1 : 0);
        });
        s.route("/boon/sign/in", p -> {
            JSONObject u = s.user(p);
            LocalDate last = lastSign(u);
            if (s.today().equals(last)) {
                throw new BackendStub.Fail(5101, "今天已经签到过了");
            }
            int streak = s.today().minusDays(1).equals(last) ? u.optInt("streak") + 1 : 1;
            int coin = Math.min(streak, 7);
            u.put("streak", streak).put("lastSign", s.today().toString()).put("integral", u.optInt("integral") + coin);
            return new JSONObject().put("integral", u.optInt("integral")).put("coin", coin).put("continueDays", streak);
        });
        s.route("/boon/coin", p -> new JSONObject().put("integral", s.user(p).optInt("integral")));
        s.route("/boon/gift/list", p -> {
            s.user(p);
            return new JSONObject().put("list", s.seedList("gifts"));
        });
        s.route("/boon/gift/detail", p -> {
            JSONObject u = s.user(p);
            return new JSONObject().put("integral", u.optInt("integral")).put("gift", gift(s, p));
        });
        s.route("/boon/gift/exchange/virtual", p -> {
            JSONObject u = s.user(p);
            JSONObject gift = gift(s, p);
            if ("SW".equals(gift.optString("type"))) {
                throw new BackendStub.Fail(5104, "该礼品需要填写收货地址");
            }
            pay(u, gift);
            String code = s.randomText(12, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
            record(s, u, gift, code);
            return new JSONObject().put("giftCode", code).put("integral", u.optInt("integral"));
        });
        s.route("/boon/gift/exchange/entity", p -> {
            JSONObject u = s.user(p);
            JSONObject gift = gift(s, p);
            String msg = "请填写完整的收货地址";
            String name = BackendStub.need(p, "name", 5105, msg);
            String phone = BackendStub.need(p, "phone", 5105, msg);
            String address = BackendStub.need(p, "address", 5105, msg);
            pay(u, gift);
            JSONObject r = record(s, u, gift, "").put("receiver", name).put("phone", phone).put("address", address);
            return new JSONObject().put("integral", u.optInt("integral")).put("recordId", r.getString("id"));
        });
        s.route("/boon/exchange/records", p -> {
            JSONObject u = s.user(p);
            List<JSONObject> all = new ArrayList<>();
            JSONArray mine = BackendStub.list(u, "records");
            for (int i = mine.length() - 1; i >= 0; i--) {
                all.add(mine.getJSONObject(i));
            }
            all.addAll(s.seedFor("exchangeRecords", u));
            all.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
            return new JSONObject().put("list", new JSONArray(all));
        });
        s.route("/boon/express", p -> {
            s.user(p);
            JSONObject ship = BackendStub.find(s.seedList("shipments"), "expNo", BackendStub.opt(p, "expNo"));
            if (ship == null) {
                throw new BackendStub.Fail(5106, "暂无物流信息");
            }
            return new JSONObject().put("shipper", ship.optString("shipper")).put("expNo", ship.optString("expNo"))
                    .put("list", ship.optJSONArray("list"));
        });
        s.route("/packs/list", p -> {
            JSONObject codes = packCodes(s.user(p));
            JSONArray list = new JSONArray();
            JSONArray packs = s.seedList("packs");
            for (int i = 0; i < packs.length(); i++) {
                JSONObject pack = new JSONObject(packs.getJSONObject(i).toString());
                list.put(pack.put("code", codes.optString(pack.optString("id"))));
            }
            return new JSONObject().put("list", list);
        });
        s.route("/packs/exchange", p -> {
            JSONObject codes = packCodes(s.user(p));
            String id = BackendStub.opt(p, "packId");
            JSONObject pack = BackendStub.find(s.seedList("packs"), "id", id);
            if (pack == null) {
                throw new BackendStub.Fail(5202, "礼包不存在");
            }
            if (!codes.has(id)) {
                if (pack.optInt("remain") <= 0) {
                    throw new BackendStub.Fail(5201, "礼包已领完");
                }
                pack.put("remain", pack.optInt("remain") - 1);
                codes.put(id, s.randomText(10, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"));
            }
            return new JSONObject().put("code", codes.getString(id));
        });
        s.route("/coupon/list", p -> {
            JSONObject u = s.user(p);
            boolean overdue = "1".equals(BackendStub.opt(p, "state"));
            JSONArray list = new JSONArray();
            for (JSONObject c : coupons(s, u)) {
                if ((c.optInt("state") == 1) == overdue) {
                    list.put(c);
                }
            }
            return new JSONObject().put("list", list);
        });
    }

    /** The user's coupons from the seed (no "userId" = everyone's), state 1 when past their end date or used. */
    static List<JSONObject> coupons(BackendStub s, JSONObject u) throws JSONException {
        List<JSONObject> out = s.seedFor("coupons", u);
        for (JSONObject c : out) {
            boolean used = BackendStub.contains(u.optJSONArray("usedCoupons"), c.optString("couponId"));
            boolean expired = LocalDate.parse(c.optString("endTime", "9999-12-31")).isBefore(s.today());
            c.put("state", used || expired ? 1 : 0);
        }
        return out;
    }

    private static LocalDate lastSign(JSONObject u) throws JSONException {
        String d = u.optString("lastSign");
        return d.isEmpty() ? null : LocalDate.parse(d);
    }

    private static JSONObject gift(BackendStub s, java.util.Map<String, String> p) throws JSONException {
        JSONObject gift = BackendStub.find(s.seedList("gifts"), "id", BackendStub.opt(p, "presentsId"));
        if (gift == null) {
            throw new BackendStub.Fail(5103, "礼品不存在");
        }
        return gift;
    }

    private static void pay(JSONObject u, JSONObject gift) throws JSONException {
        int cost = gift.optInt("integral");
        if (cost > u.optInt("integral")) {
            throw new BackendStub.Fail(5102, "积分不足");
        }
        u.put("integral", u.optInt("integral") - cost);
    }

    private static JSONObject record(BackendStub s, JSONObject u, JSONObject gift, String code) throws JSONException {
        JSONObject r = new JSONObject().put("id", s.nextId("r")).put("giftId", gift.optString("id"))
                .put("name", gift.optString("name")).put("icon", gift.optString("icon")).put("type", gift.optString("type"))
                .put("integral", gift.optInt("integral")).put("createTime", s.now())
                .put("ext1", code).put("ext4", "").put("ext5", "");
        BackendStub.list(u, "records").put(r);
        return r;
    }

    private static JSONObject packCodes(JSONObject u) throws JSONException {
        if (!u.has("packCodes")) {
            u.put("packCodes", new JSONObject());
        }
        return u.getJSONObject("packCodes");
    }
}
