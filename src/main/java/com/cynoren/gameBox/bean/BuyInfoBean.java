/*
 * Holds one record of eight fields: id, name, phone, adress, alipay_name, type, qq and sign. Each
 * field has a plain getter and setter, and there is no logic, checking or default beyond Java's 0
 * and null.
 */
package com.cynoren.gameBox.bean;

public class BuyInfoBean {
    private int id;
    private String name;
    private String phone;
    /**
     * Spelled adress, as are getAdress and setAdress, so any code that reaches this field by name
     * must use that spelling.
     */
    private String adress;
    private String alipay_name;
    private int type;
    private String qq;
    /**
     * A String here, while MenberInfo keeps its sign as an int.
     */
    private String sign;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getAlipay_name() {
        return alipay_name;
    }

    public void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
