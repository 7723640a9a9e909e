/*
 * Contract for fetching one page of the ranking list, with the result delivered through the
 * listener.
 */
package com.cynoren.gameBox.model;

import android.content.Context;

import com.cynoren.gameBox.presenter.listener.OnGetRankListener;

public interface IRankModel {
    void getRank(Context context, OnGetRankListener listener, int page);
}
