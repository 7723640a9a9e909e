// Stand-in for the yegame framework's pay parameters; toString gives the JSON the pay result parses.
package com.chinagame.yegameSdk.yegame.param;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParams {
    private String productID;
    private String productName;
    private float price;
    private int buyNum = 1;
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private int roleLevel;
    private String orderID;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getOrderID() {
        return orderID;
    }

    /** The framework fills the game's order id before it hands the params to the channel's pay. */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * {"productID":..,"productName":..,"price":..}
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("productID", productID);
            json.put("productName", productName);
            json.put("price", Float.valueOf(price));
        } catch (JSONException e) {
            // price is a finite float, so put does not throw
        }
        return json.toString();
    }
}
