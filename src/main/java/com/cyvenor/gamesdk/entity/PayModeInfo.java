/*
 * One pay mode the server offers: its type ("wxwap" WeChat H5, "aliapp" Alipay) and the name shown
 * on its button.
 */
package com.cyvenor.gamesdk.entity;

import com.cyvenor.gamesdk.util.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class PayModeInfo {
    private String type;
    private String name;

    public static PayModeInfo fromJson(JSONObject json) {
        PayModeInfo info = new PayModeInfo();
        info.type = json.optString("type");
        info.name = json.optString("name");
        return info;
    }

    /**
     * Parses every object of the array; a null array gives an empty list.
     */
    public static List<PayModeInfo> fromJsonArray(JSONArray array) {
        return JsonParser.toList(array, PayModeInfo::fromJson);
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PayModeInfo{type=" + type + ", name=" + name + "}";
    }
}
