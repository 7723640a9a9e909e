/*
 * Callbacks for the Yzjx game list load: the games, or a failure message.
 */
package com.cynoren.gameBox.view;

import com.cynoren.gameBox.bean.GameBean;

import java.util.List;

public interface IYzjxView {
    void onGetYzjxSuccess(List<GameBean> list);

    void onGetYzjxFail(String msg);
}
