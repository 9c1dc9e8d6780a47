/*
 * A shipment: the express company, the tracking number and its tracking steps (oldest first, as
 * sent; the list is mutable so the screen can reverse it).
 */
package com.cyvenor.gamesdk.entity;

import com.cyvenor.gamesdk.util.JsonParser;

import org.json.JSONObject;

import java.util.List;

public class ExpressInfo {
    private String shipper;
    private String expNo;
    private List<ExpressItemInfo> list;

    public static ExpressInfo fromJson(JSONObject json) {
        ExpressInfo info = new ExpressInfo();
        info.shipper = json.optString("shipper");
        info.expNo = json.optString("expNo");
        info.list = JsonParser.toList(json.optJSONArray("list"), ExpressItemInfo::fromJson);
        return info;
    }

    public String getShipper() {
        return shipper;
    }

    public String getExpNo() {
        return expNo;
    }

    public List<ExpressItemInfo> getList() {
        return list;
    }
}
