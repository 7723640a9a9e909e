package com.cynoren.gameBox.presenter;

import android.os.Handler;
import android.os.Looper;

/**
 * Model callbacks arrive on OkHttp's threads; runOnUiThread hands them to the main thread.
 */
public class BasePresenter {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
