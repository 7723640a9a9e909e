/*
 * Adds the Yzjx game-list success callback to BaseListener's failure callback.
 */
package com.cynoren.gameBox.presenter.listener;

import com.cynoren.gameBox.bean.GameBean;

import java.util.List;

public interface OnGetYzjxListener  extends BaseListener{
    public void onGetYzjxSuccess(List<GameBean> yzjxList);
}
