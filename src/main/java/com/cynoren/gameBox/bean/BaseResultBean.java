/*
 * Holds an int code, a message and the raw data value as a Gson JsonElement. The annotation maps
 * the JSON key data onto jsonObject, so a caller can parse that part later into whatever type it
 * needs.
 */
package com.cynoren.gameBox.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class BaseResultBean {
    private int code;
    private String msg;
    @SerializedName("data")
    private JsonElement jsonObject;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getJsonObject() {
        return jsonObject;
    }
}
