/*
 * The two outcomes of an exit prompt: keep playing, or leave the game.
 */
package com.sdk.inner.callback;

public interface ZwExitCallback {
    void onContinue();

    void onExitGame();
}
