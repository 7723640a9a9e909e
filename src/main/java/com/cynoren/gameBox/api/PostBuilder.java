/*
 * Collects form fields for a POST request. ApiUtil.enqueuePost reads the target from getUrl and
 * the body from build. Fields go into an OkHttp FormBody.Builder, which URL-encodes names and
 * values. Unlike GetBuilder, adding the same key twice sends both fields.
 */
package com.cynoren.gameBox.api;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PostBuilder {
    private String url;
    private FormBody.Builder params;

    public PostBuilder(String url) {
        // Concatenating with "" turns a null url into the text "null".
        this.url = "" + url;
        this.params = new FormBody.Builder();
    }


    public PostBuilder addParam(String key, String value) {
        params.add(key, value);
        return this;
    }

    public PostBuilder addParam(String key, long value) {
        addParam(key, String.valueOf(value));
        return this;
    }

    public PostBuilder addParam(String key, int value) {
        addParam(key, String.valueOf(value));
        return this;
    }

    public PostBuilder addParam(String key, boolean value) {
        addParam(key, String.valueOf(value));
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each call builds a new body from the fields added so far.
     */
    public RequestBody build() {
        return params.build();
    }

}
