/*
 * Contract for loading index data, either from the network or from the local cache alone, with
 * results reported through the listener.
 */
package com.cynoren.gameBox.model;

import android.content.Context;

import com.cynoren.gameBox.presenter.listener.OnGetInsexListener;

public interface IIndexModel {
    void getIndex(Context context, OnGetInsexListener listener);

    void getIndexFromCache(Context context, OnGetInsexListener listener);
}
