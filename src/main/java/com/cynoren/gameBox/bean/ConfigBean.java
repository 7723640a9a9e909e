/*
 * Holds one config record: four ints (id, type, show, version_code) and a remark string, each with
 * a getter and setter.
 */
package com.cynoren.gameBox.bean;

public class ConfigBean {
    private int id;
    private int type;
    /**
     * An int rather than a boolean; getShow returns the stored number unchanged, 0 when never set.
     */
    private int show;
    private int version_code;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShow() {
        return show;
    }

    public int getVersion_code() {
        return version_code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
