/*
 * Loads one page of the ranking game list through a RankModel created in the constructor. It
 * forwards the list or the failure message to the IRankView, posting both through BasePresenter's
 * runOnUiThread.
 */
package com.cynoren.gameBox.presenter;

import android.content.Context;

import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.model.IRankModel;
import com.cynoren.gameBox.model.implement.RankModel;
import com.cynoren.gameBox.presenter.listener.OnGetRankListener;
import com.cynoren.gameBox.view.IRankView;

import java.util.List;

public class GetRankPresenter extends BasePresenter {

    IRankView view;
    IRankModel model;

    public GetRankPresenter(IRankView view) {
        this.view = view;
        model = new RankModel();
    }

    /**
     * page is passed unchanged as the model's last argument, after the listener. The presenter
     * keeps no page counter, so the caller decides which page to ask for next.
     */
    public void getRankDatas(Context context,int page){
        model.getRank(context, new OnGetRankListener() {
            @Override
            public void onGetRankSuccess(final List<GameBean> rankList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetRankSuccess(rankList);
                    }
                });
            }

            @Override
            public void onFailResponse(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetRankFail(msg);
                    }
                });

            }
        },page);

    }
}
