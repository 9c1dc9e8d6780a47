/*
 * One step of a shipment's tracking: when it happened and what happened.
 */
package com.cyvenor.gamesdk.entity;

import org.json.JSONObject;

public class ExpressItemInfo {
    private String time;
    private String context;

    public static ExpressItemInfo fromJson(JSONObject json) {
        ExpressItemInfo info = new ExpressItemInfo();
        info.time = json.optString("time");
        info.context = json.optString("context");
        return info;
    }

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
