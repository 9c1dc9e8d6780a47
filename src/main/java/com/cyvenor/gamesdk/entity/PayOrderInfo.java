/*
 * An order the server placed: its id, the pay mode, the amount in fen and the url of the page that
 * takes the payment. Passed to the WeChat H5 route as the serializable "wx_pay_order_info".
 */
package com.cyvenor.gamesdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

public class PayOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderId;
    public String url;
    public String mode;
    public int amount;

    public static PayOrderInfo fromJson(JSONObject json) {
        PayOrderInfo info = new PayOrderInfo();
        info.orderId = json.optString("orderId");
        info.url = json.optString("url");
        info.mode = json.optString("mode");
        info.amount = json.optInt("amount");
        return info;
    }
}
