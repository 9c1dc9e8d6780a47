/*
 * Copies the map into a LinkedHashMap so the form fields keep its order; null gives none.
 */
package com.cyvenor.android.common.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

/** The form parameters of a request. */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    /**
     * The live map, not a copy.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
