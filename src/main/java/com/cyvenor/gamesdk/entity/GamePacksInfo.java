/*
 * One game pack: id, name, its content (HTML text), icon, how many are left and the code this
 * user already took (empty until exchanged; set after an exchange).
 */
package com.cyvenor.gamesdk.entity;

import com.cyvenor.gamesdk.util.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class GamePacksInfo {
    private String id;
    private String name;
    private String content;
    private String icon;
    private int remain;
    private String code;

    public static GamePacksInfo fromJson(JSONObject json) {
        GamePacksInfo info = new GamePacksInfo();
        info.id = json.optString("id");
        info.name = json.optString("name");
        info.content = json.optString("content");
        info.icon = json.optString("icon");
        info.remain = json.optInt("remain");
        info.code = json.optString("code");
        return info;
    }

    /**
     * Parses every object of the array; a null array gives an empty list.
     */
    public static List<GamePacksInfo> fromJsonArray(JSONArray array) {
        return JsonParser.toList(array, GamePacksInfo::fromJson);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public int getRemain() {
        return remain;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
