/*
 * Holds a code and a pay_url string; only code can be set through this class.
 */
package com.cynoren.gameBox.bean;

public class Orderbean {
    private String code;
    private String pay_url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPay_url() {
        return pay_url;
    }
}
