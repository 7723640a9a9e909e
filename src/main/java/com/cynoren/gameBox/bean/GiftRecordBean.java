/*
 * Holds three strings: game_name, gift_name and gift_code; only game_name can be set through this
 * class.
 */
package com.cynoren.gameBox.bean;

public class GiftRecordBean {
    private String game_name;
    private String gift_name;
    private String gift_code;

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_code() {
        return gift_code;
    }
}
