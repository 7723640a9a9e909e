/*
 * Reports the outcome of an install, with one method for success and one for failure.
 */
package com.cynoren.gameBox.download;

public interface InstallCallback {

    /**
     * 安装成功
     */
    void installSuccess();

    /**
     * 安装失败
     */
    void installFail();
}
