/*
 * Shared failure callback, carrying a message, that the four result listeners extend.
 */
package com.cynoren.gameBox.presenter.listener;

public interface BaseListener {
    public void onFailResponse(String errorMsg);
}
