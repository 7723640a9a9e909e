/*
 * Builds a GET URL by appending the collected parameters to the base URL as a query string.
 * Parameters are kept in an ArrayMap, so adding a key again keeps only its last value. The order
 * in which the map is walked is not necessarily the order the keys were added. Every typed
 * addParam overload converts its value with String.valueOf and stores it as a string.
 */
package com.cynoren.gameBox.api;

import android.util.ArrayMap;

public class GetBuilder {
    private String url;
    private ArrayMap<String, String> params;

    public GetBuilder(String url) {
        this.url = url;
        params = new ArrayMap<String, String>();
    }


    public GetBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public GetBuilder addParam(String key, long value) {
        addParam(key, String.valueOf(value));
        return this;
    }

    public GetBuilder addParam(String key, int value) {
        addParam(key, String.valueOf(value));
        return this;
    }

    public GetBuilder addParam(String key, boolean value) {
        addParam(key, String.valueOf(value));
        return this;
    }

    /**
     * Keys and values are appended without any encoding, so callers must encode them, for example
     * with ApiUtil.encodeString. With params k=1 and m=2 the result is "?k=1&m=2", in the map's
     * own order.
     */
    private String getParams() {
        StringBuffer sb = null;
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (sb == null) {
                sb = new StringBuffer();
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append(key).append("=").append(value);
        }

        if (sb != null)
            return sb.toString();
        else
            return "";

    }

    /**
     * With no parameters the base URL is returned unchanged.
     */
    public String build() {
        if (params.size() > 0) {
            return url + getParams();
        } else {
            return url;
        }
    }
}
