/*
 * Subject side of the observer pair: it registers and removes DownloadObservera instances and
 * notifies them.
 */
package com.cynoren.gameBox.download;

public interface DownloadObserverable {
    /**
     * 注册观察者
     */
    void registerObserver(DownloadObservera observerable);

    /**
     * 注销观察者
     */
    void removeObserver(DownloadObservera observerable);

    /**
     * 通知观察者
     */
    void notifyObserver();
}
