/*
 * One message of the user's message centre: id, title, content, creation date and read status
 * ("0" unread, "1" read). Serializable, because the detail screen receives it as an intent extra.
 */
package com.cyvenor.gamesdk.entity;

import com.cyvenor.gamesdk.util.JsonParser;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public class MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String createDate;
    private String status;

    public static MessageInfo fromJson(JSONObject json) {
        MessageInfo info = new MessageInfo();
        info.id = json.optString("id");
        info.title = json.optString("title");
        info.content = json.optString("content");
        info.createDate = json.optString("createDate");
        info.status = json.optString("status", "0");
        return info;
    }

    /**
     * Reads the "list" array of an answer's data; a missing list gives an empty one.
     */
    public static List<MessageInfo> listFromJson(JSONObject data) {
        return JsonParser.toList(data == null ? null : data.optJSONArray("list"), MessageInfo::fromJson);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
