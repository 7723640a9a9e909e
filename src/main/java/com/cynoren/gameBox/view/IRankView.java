/*
 * Callbacks for a rank list load: the games on success, a message on failure.
 */
package com.cynoren.gameBox.view;

import com.cynoren.gameBox.bean.GameBean;

import java.util.List;

public interface IRankView {
    void onGetRankSuccess(List<GameBean> list);

    void onGetRankFail(String msg);
}
