/*
 * One gift of the gift store: id, name, icon url, cost in coins, type ("SW" is an entity gift that
 * is shipped, anything else a virtual gift with a code) and its introduction text.
 */
package com.cyvenor.gamesdk.entity;

import com.cyvenor.gamesdk.util.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class PresentsInfo {
    private String id;
    private String name;
    private String icon;
    private int integral;
    private String type;
    private String intro;

    public static PresentsInfo fromJson(JSONObject json) {
        PresentsInfo info = new PresentsInfo();
        info.id = json.optString("id");
        info.name = json.optString("name");
        info.icon = json.optString("icon");
        info.integral = json.optInt("integral");
        info.type = json.optString("type");
        info.intro = json.optString("intro");
        return info;
    }

    /**
     * Parses every object of the array; a null array gives an empty list.
     */
    public static List<PresentsInfo> fromJsonArray(JSONArray array) {
        return JsonParser.toList(array, PresentsInfo::fromJson);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getIntegral() {
        return integral;
    }

    public String getType() {
        return type;
    }

    public String getIntro() {
        return intro;
    }
}
