/*
 * Declares two no-argument callbacks, showDownloadRed and dismissDownloadRed, for implementers to
 * supply.
 */
package com.cynoren.gameBox.callback;

public interface DownloadRedCallback {
    void showDownloadRed();

    void dismissDownloadRed();
}
