/*
 * Holds five strings for one task entry: url, name, intro, type and status_name. Only name and
 * type have setters.
 */
package com.cynoren.gameBox.bean;

public class GoodsTaskBean {
    private String url;
    private String name;
    private String intro;
    private String type;
    private String status_name;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus_name() {
        return status_name;
    }
}
