/*
 * Holds two int ids (id and gift_id) and six strings; only id and icon have setters.
 */
package com.cynoren.gameBox.bean;

public class GoodsBean {
    private int id;
    private int gift_id;
    private String gift_name;
    private String gift_detail;
    private String icon;
    private String img_url;
    /**
     * point is a String, so a caller that needs a number must parse it and deal with null or
     * non-numeric text.
     */
    private String point;
    private String product_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_detail() {
        return gift_detail;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPoint() {
        return point;
    }

    public String getProduct_name() {
        return product_name;
    }
}
