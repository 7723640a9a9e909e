/*
 * Pairs a GoodsTaskBean list with a url; both are read-only and null until filled.
 */
package com.cynoren.gameBox.bean;

import java.util.List;

public class TaskResult {
    private List<GoodsTaskBean> list;
    private String url;

    public List<GoodsTaskBean> getList() {
        return list;
    }

    public String getUrl() {
        return url;
    }
}
