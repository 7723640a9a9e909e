/*
 * Holds a member's uid, coin, image and point as strings, plus five ints: sign, phone, card,
 * point_phone and point_card. Only image, sign and phone have setters.
 */
package com.cynoren.gameBox.bean;

public class MenberInfo {
    private String uid;
    private String coin;
    private String image;
    private String point;
    private int sign;
    /**
     * An int here, unlike the String phone in BuyInfoBean; getPhone returns 0 when it was never
     * set.
     */
    private int phone;
    private int card;
    private int point_phone;
    private int point_card;

    public String getUid() {
        return uid;
    }

    public String getCoin() {
        return coin;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPoint() {
        return point;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getPhone() {
        return phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public int getCard() {
        return card;
    }

    public int getPoint_phone() {
        return point_phone;
    }

    public int getPoint_card() {
        return point_card;
    }
}
