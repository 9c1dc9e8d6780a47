/*
 * One of the user's gift exchanges: the gift (id, name, icon, type, cost), when it was exchanged,
 * the gift code of a virtual gift (ext1) and the shipment of an entity gift (ext4 express company
 * code, ext5 tracking number; both empty until shipped).
 */
package com.cyvenor.gamesdk.entity;

import com.cyvenor.gamesdk.util.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class ExchangeRecordInfo {
    private String id;
    private String giftId;
    private String name;
    private String icon;
    private String type;
    private int integral;
    private String createTime;
    private String ext1;
    private String ext4;
    private String ext5;

    public static ExchangeRecordInfo fromJson(JSONObject json) {
        ExchangeRecordInfo info = new ExchangeRecordInfo();
        info.id = json.optString("id");
        info.giftId = json.optString("giftId");
        info.name = json.optString("name");
        info.icon = json.optString("icon");
        info.type = json.optString("type");
        info.integral = json.optInt("integral");
        info.createTime = json.optString("createTime");
        info.ext1 = json.optString("ext1");
        info.ext4 = json.optString("ext4");
        info.ext5 = json.optString("ext5");
        return info;
    }

    /**
     * Parses every object of the array; a null array gives an empty list.
     */
    public static List<ExchangeRecordInfo> fromJsonArray(JSONArray array) {
        return JsonParser.toList(array, ExchangeRecordInfo::fromJson);
    }

    /**
     * True for an entity gift, which is shipped instead of giving a code.
     */
    public boolean isEntity() {
        return "SW".equals(type);
    }

    public String getId() {
        return id;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public int getIntegral() {
        return integral;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt4() {
        return ext4;
    }

    public String getExt5() {
        return ext5;
    }
}
