package com.cyvenor.android.common.okhttp.listener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A listener with the type of result it wants: the answer's "data" member as JSONObject, JSONArray or String;
 * no type (or another one) delivers null.
 */
public class DisposeDataHandle {
    private final DisposeDataListener listener;
    private final Class<?> clazz;

    public DisposeDataHandle(DisposeDataListener listener) {
        this(listener, null);
    }

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        this.listener = listener;
        this.clazz = clazz;
    }

    public DisposeDataListener getListener() {
        return listener;
    }

    /** The data member of an answer in the wanted type. */
    public Object convert(JSONObject answer) {
        if (clazz == JSONObject.class) {
            JSONObject data = answer.optJSONObject("data");
            return data != null ? data : new JSONObject();
        }
        if (clazz == JSONArray.class) {
            JSONArray data = answer.optJSONArray("data");
            return data != null ? data : new JSONArray();
        }
        if (clazz == String.class) {
            return answer.optString("data");
        }
        return null;
    }
}
