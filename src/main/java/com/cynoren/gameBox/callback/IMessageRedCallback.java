/*
 * Declares two no-argument callbacks, redPointCallback and cancelRed, for implementers to fill in.
 */
package com.cynoren.gameBox.callback;

public interface IMessageRedCallback {
    void redPointCallback();

    void cancelRed();
}
