/*
 * Contract for fetching one page of the Yzjx game list, with the result delivered through the
 * listener.
 */
package com.cynoren.gameBox.model;

import android.content.Context;

import com.cynoren.gameBox.presenter.listener.OnGetYzjxListener;

public interface IYzjxModel {
    void getYzjx(Context context, OnGetYzjxListener listener, int page);
}
