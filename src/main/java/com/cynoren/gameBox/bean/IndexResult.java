/*
 * Groups three GameBean lists (play, hot, like), a BannerBean list and a url, all read-only. A
 * list that was never filled is null, not empty, so callers must check before iterating.
 */
package com.cynoren.gameBox.bean;

import java.util.List;

public class IndexResult {
    private List<GameBean> play;
    private List<GameBean> hot;
    private List<GameBean> like;
    private List<BannerBean> banner;
    private String url;

    public List<GameBean> getPlay() {
        return play;
    }

    public List<GameBean> getHot() {
        return hot;
    }

    public List<GameBean> getLike() {
        return like;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public String getUrl() {
        return url;
    }
}
