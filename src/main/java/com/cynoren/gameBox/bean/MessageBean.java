/*
 * Holds seven string fields for one message; it is Serializable, and every field is a String. Only
 * id, icon and image have setters.
 */
package com.cynoren.gameBox.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
    private String id;
    private String icon;
    private String image;
    private String msg;
    private String title;
    private String url;
    /**
     * Kept as text; nothing here parses or checks it as a time.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCreate_time() {
        return create_time;
    }
}
