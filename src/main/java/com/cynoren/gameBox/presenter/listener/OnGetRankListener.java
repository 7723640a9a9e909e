/*
 * Adds the ranking game-list success callback to BaseListener's failure callback.
 */
package com.cynoren.gameBox.presenter.listener;

import com.cynoren.gameBox.bean.GameBean;

import java.util.List;

public interface OnGetRankListener extends BaseListener{
    public void onGetRankSuccess(List<GameBean> rankList);
}
