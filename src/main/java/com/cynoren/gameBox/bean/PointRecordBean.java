/*
 * Holds three strings: atime, remark and point. Only remark has a setter, and neither atime nor
 * point is parsed here.
 */
package com.cynoren.gameBox.bean;

public class PointRecordBean {
    private String atime;
    private String remark;
    private String point;

    public String getAtime() {
        return atime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPoint() {
        return point;
    }
}
