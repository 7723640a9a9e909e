/*
 * Holds six strings for one notice: game_id, game_name, icon, number, title and create_time. It is
 * Serializable; only game_name and icon have setters.
 */
package com.cynoren.gameBox.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    private String game_id;
    private String game_name;
    private String icon;
    /**
     * number is a String, so it is never parsed or range-checked here.
     */
    private String number;
    private String title;
    private String create_time;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }
}
