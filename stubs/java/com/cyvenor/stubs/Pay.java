/*
 * The route handlers resolve the caller through s.user and reject bad input by throwing
 * BackendStub.Fail with a numeric code. Orders and used coupon ids are appended to lists on the
 * user's account object. orders() merges those with the seed's orders, newest first, for the
 * monthly limit sum, the query and the paged list. With no coupon, the stored amount is recomputed
 * through discount() and charged(). With a coupon, the amount must equal payable minus the
 * coupon's remit, and the coupon's state must be 0 in Rewards.coupons.
 */
package com.cyvenor.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's pay endpoints: pay modes, VIP discount, payment limits, orders (stored unpaid; a VIP's
 * order without a coupon is charged the discount check's price) and the pay-result query, which always
 * answers "unpaid" since no billing service stands behind it.
 */
final class Pay {
    private Pay() {
    }

    static void register(final BackendStub s) {
        s.route("/pay/modes", p -> {
            s.user(p);
            return new JSONObject().put("list", s.seedList("payModes"));
        });
        s.route("/pay/discount", p -> discount(s, s.user(p), BackendStub.number(p, "amount", 6101, "金额无效")));
        s.route("/pay/limit/check", p -> {
            JSONObject u = s.user(p);
            int amount = BackendStub.number(p, "amount", 6101, "金额无效");
            if (amount <= 0) {
                throw new BackendStub.Fail(6101, "金额无效");
            }
            if (amount > s.seed.optInt("singlePayLimit", Integer.MAX_VALUE)) {
                throw new BackendStub.Fail(6102, "超出单笔充值限额");
            }
            long month = amount;
            String thisMonth = s.today().toString().substring(0, 7);
            for (JSONObject o : orders(s, u)) {
                if (o.optString("createTime").startsWith(thisMonth)) {
                    month += o.optInt("amount");
                }
            }
            if (month > s.seed.optLong("monthlyPayLimit", Long.MAX_VALUE)) {
                throw new BackendStub.Fail(6103, "超出本月充值限额");
            }
            return new JSONObject().put("amount", amount);
        });
        s.route("/pay/order", p -> {
            JSONObject u = s.user(p);
            String mode = BackendStub.opt(p, "mode");
            if (BackendStub.find(s.seedList("payModes"), "type", mode) == null) {
                throw new BackendStub.Fail(6104, "不支持的支付方式");
            }
            int amount = BackendStub.number(p, "amount", 6101, "金额无效");
            int payable = BackendStub.number(p, "payable", 6101, "金额无效");
            if (amount <= 0 || amount > payable) {
                throw new BackendStub.Fail(6101, "金额无效");
            }
            String couponId = BackendStub.opt(p, "couponId");
            if (!couponId.isEmpty()) {
                JSONObject coupon = null;
                for (JSONObject c : Rewards.coupons(s, u)) {
                    if (couponId.equals(c.optString("couponId")) && c.optInt("state") == 0) {
                        coupon = c;
                    }
                }
                if (coupon == null || payable < coupon.optInt("amountLimit")
                        || amount != payable - coupon.optInt("amountRemit")) {
                    throw new BackendStub.Fail(6105, "优惠券不可用");
                }
                BackendStub.list(u, "usedCoupons").put(couponId);
            } else {
                amount = charged(discount(s, u, amount));
            }
            String orderId = s.nextId("O");
            JSONObject order = new JSONObject().put("orderId", orderId).put("productId", BackendStub.opt(p, "productId"))
                    .put("productName", BackendStub.opt(p, "productName")).put("amount", amount).put("payable", payable)
                    .put("couponId", couponId).put("mode", mode).put("status", 0).put("createTime", s.now());
            BackendStub.list(u, "orders").put(order);
            return new JSONObject().put("orderId", orderId).put("url", s.getBaseUrl() + "/pay/h5?orderId=" + orderId)
                    .put("mode", mode).put("amount", amount);
        });
        s.route("/pay/query", p -> {
            JSONObject u = s.user(p);
            String orderId = BackendStub.opt(p, "orderId");
            for (JSONObject o : orders(s, u)) {
                if (orderId.equals(o.optString("orderId"))) {
                    return new JSONObject().put("orderId", orderId).put("status", 0);
                }
            }
            throw new BackendStub.Fail(6106, "订单不存在");
        });
        s.route("/pay/order/list", p -> {
            List<JSONObject> all = orders(s, s.user(p));
            int size = Math.max(1, parse(p, "size", 15));
            int from = (Math.max(1, parse(p, "page", 1)) - 1) * size;
            JSONArray list = new JSONArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                list.put(all.get(i));
            }
            return new JSONObject().put("list", list);
        });
        s.page("/pay/h5", p -> "<html><body><p>订单 " + p.get("orderId") + "</p><p>未支付</p></body></html>");
    }

    /** The discount check's answer for this user and amount (fen): the VIP rate's share of the amount. */
    private static JSONObject discount(BackendStub s, JSONObject u, int amount) throws JSONException {
        int rate = s.seed.optInt("vipDiscountRate");
        return new JSONObject().put("discount", rate > 0 && amount > 0 ? 1 : 0).put("vip", u.optInt("vip"))
                .put("amount", amount).put("discountAmount", amount * rate / 100);
    }

    /** What a discount check's answer charges: less the discount where one applies and the user is a VIP. */
    private static int charged(JSONObject d) {
        boolean vip = d.optInt("discount") != 0 && d.optInt("vip") >= 1;
        return d.optInt("amount") - (vip ? d.optInt("discountAmount") : 0);
    }

    /** The user's orders (stored ones and the seed's), newest first. */
    static List<JSONObject> orders(BackendStub s, JSONObject u) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        JSONArray mine = BackendStub.list(u, "orders");
        for (int i = mine.length() - 1; i >= 0; i--) {
            all.add(mine.getJSONObject(i));
        }
        for (JSONObject o : s.seedFor("orders", u)) {
            if (!o.optString("userId").isEmpty()) {
                all.add(o);
            }
        }
        all.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
        return all;
    }

    private static int parse(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(BackendStub.opt(p, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
