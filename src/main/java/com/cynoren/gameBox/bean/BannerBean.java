/*
 * Holds banner_url and jump_url strings; with no setters, both stay null unless set reflectively.
 */
package com.cynoren.gameBox.bean;

public class BannerBean {
    private String banner_url;
    private String jump_url;

    public String getBanner_url() {
        return banner_url;
    }

    public String getJump_url() {
        return jump_url;
    }
}
