/*
 * Observer contract: receives notifications and also registers or removes other observers.
 */
package com.cynoren.gameBox.download;

public interface DownloadObservera {
    /**
     * 监听游戏下载进度变化
     */
    void notifyObserver();

    void registerObserver(DownloadObservera observer);

    void removeObserver(DownloadObservera observer);
}
