/*
 * Pairs a GoodsBean list with a url string; both are read-only and null until filled.
 */
package com.cynoren.gameBox.bean;

import java.util.List;

public class GoodsResult {
    private List<GoodsBean> list;
    private String url;

    public List<GoodsBean> getList() {
        return list;
    }

    public String getUrl() {
        return url;
    }
}
