/*
 * One recharge order of the user's records: order id, product, amount in fen, pay mode, status
 * (1 paid, 0 not paid) and when it was placed.
 */
package com.cyvenor.gamesdk.entity;

import com.cyvenor.gamesdk.util.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class OrderRecordInfo {
    public static final int STATUS_PAID = 1;

    private String orderId;
    private String productName;
    private int amount;
    private String mode;
    private int status;
    private String createTime;

    public static OrderRecordInfo fromJson(JSONObject json) {
        OrderRecordInfo info = new OrderRecordInfo();
        info.orderId = json.optString("orderId");
        info.productName = json.optString("productName");
        info.amount = json.optInt("amount");
        info.mode = json.optString("mode");
        info.status = json.optInt("status");
        info.createTime = json.optString("createTime");
        return info;
    }

    /**
     * Parses every object of the array; a null array gives an empty list.
     */
    public static List<OrderRecordInfo> fromJsonArray(JSONArray array) {
        return JsonParser.toList(array, OrderRecordInfo::fromJson);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }

    public String getMode() {
        return mode;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
