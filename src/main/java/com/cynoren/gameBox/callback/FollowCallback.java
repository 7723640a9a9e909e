/*
 * Declares one no-argument callback, followStatusChange, for an implementer to supply.
 */
package com.cynoren.gameBox.callback;

public interface FollowCallback {
    void followStatusChange();
}
