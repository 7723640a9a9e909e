/*
 * Holds one game's listing data and its download state in a single Serializable object, and every
 * field type here is serializable. The listing fields screen, score, tags, game_video,
 * game_video_picture, is_top, player, star and banner_url have getters but no setters, so they
 * keep 0 or null unless set reflectively. The download fields (download_path, soFarBytes,
 * totalBytes, status, taskId) have both a getter and a setter.
 */
package com.cynoren.gameBox.bean;

import java.io.Serializable;

public class GameBean implements Serializable {
    private int id;
    private String game_name;
    private String icon;
    private String sdk_url;
    /**
     * Spelled geme_url; it is a field of its own, apart from sdk_url and download_path.
     */
    private String geme_url;
    private int screen;
    private String package_name;
    /**
     * A float; this class fixes no unit for it.
     */
    private float size;
    private String score;
    private String[] tags;
    private String game_video;
    private String game_video_picture;
    private int is_top;
    private String player;
    private String star;
    private String banner_url;
    private String download_path;
    /**
     * Both byte counts are ints, so each holds at most 2147483647, and soFarBytes * 100 in int
     * arithmetic overflows once soFarBytes passes 21474836.
     */
    private int soFarBytes;
    private int totalBytes;
    private int status;
    private int taskId;
    /**
     * Has a setter but no getter, so nothing in this class reads it back.
     */
    private boolean downloading;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getSdk_url() {
        return sdk_url;
    }

    public void setSdk_url(String sdk_url) {
        this.sdk_url = sdk_url;
    }

    public String getGeme_url() {
        return geme_url;
    }

    public void setGeme_url(String geme_url) {
        this.geme_url = geme_url;
    }

    public int getScreen() {
        return screen;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public String getScore() {
        return score;
    }

    public String[] getTags() {
        // Returns the array itself, so a caller changing an element changes this bean.
        return tags;
    }

    public String getGame_video() {
        return game_video;
    }

    public String getGame_video_picture() {
        return game_video_picture;
    }

    public int getIs_top() {
        return is_top;
    }

    public String getPlayer() {
        return player;
    }

    public String getStar() {
        return star;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getDownload_path() {
        return download_path;
    }

    public void setDownload_path(String download_path) {
        this.download_path = download_path;
    }

    public int getSoFarBytes() {
        return soFarBytes;
    }

    public void setSoFarBytes(int soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
