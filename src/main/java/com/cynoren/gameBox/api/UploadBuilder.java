/*
 * Keeps a target URL beside an OkHttp multipart builder set to form-data. Callers chain addParam
 * calls, then read getUrl and buildRequestBody; each addParam adds one more part, so a repeated
 * key gives two parts.
 */
package com.cynoren.gameBox.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds a multipart/form-data body: form fields, for ApiUtil.enqueueUpload.
 */
public class UploadBuilder {
    private String url;
    private MultipartBody.Builder params;

    public UploadBuilder(String url) {
        this.url = url;
        this.params = new MultipartBody.Builder().setType(MultipartBody.FORM);
    }

    public UploadBuilder addParam(String key, String value) {
        params.addFormDataPart(key, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public RequestBody buildRequestBody() {
        // OkHttp's build throws IllegalStateException when no part was added, so at least one
        // addParam must come first.
        return params.build();
    }
}
