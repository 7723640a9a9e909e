/*
 * Holds one gift's id, names, detail, icon, start and end times, and status. Only game_name, icon
 * and status have setters; the other five fields stay 0 or null unless set reflectively.
 */
package com.cynoren.gameBox.bean;

public class GiftBean {
    private int gift_id;
    private String gift_name;
    private String game_name;
    private String gift_detail;
    private String icon;
    /**
     * Both times are longs with getters only, and this class sets no unit for them.
     */
    private long start_time;
    private long end_time;
    private int status;

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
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

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
