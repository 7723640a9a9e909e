/*
 * Holds only an int code and a message string; just the code has a setter.
 */
package com.cynoren.gameBox.bean;

public class BaseResultBean2 {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }
}
