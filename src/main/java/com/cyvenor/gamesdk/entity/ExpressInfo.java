/*
 * A shipment: the express company, the tracking number and its tracking steps (oldest first, as
 * sent; the list is mutable so the screen can reverse it).
 */
package com.cyvenor.gamesdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ExpressInfo {
    private String shipper;
    private String expNo;
    private List<ExpressItemInfo> list;

    public static ExpressInfo fromJson(JSONObject json) {
        ExpressInfo info = new ExpressInfo();
        info.shipper = json.optString("shipper");
        info.expNo = json.optString("expNo");
        info.list = new ArrayList<>();
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    info.list.add(ExpressItemInfo.fromJson(item));
                }
            }
        }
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
