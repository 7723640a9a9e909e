/*
 * Receivers of download events. GameDownloadManager forwards progress, completed, paused and error
 * to each registered instance. The other four methods mirror FileDownloadListener but are never
 * called from that manager.
 */
package com.cynoren.gameBox.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface IDownloadCallback {
    void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes);

    void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    void completed(BaseDownloadTask task);

    void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    void error(BaseDownloadTask task, Throwable e);

    void warn(BaseDownloadTask task);

    void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes);

}
