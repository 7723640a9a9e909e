/*
 * Loads one page of the Yzjx game list through a YzjxModel created in the constructor. It forwards
 * the list or the failure message to the IYzjxView, posting both through BasePresenter's
 * runOnUiThread.
 */
package com.cynoren.gameBox.presenter;

import android.content.Context;

import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.model.IYzjxModel;
import com.cynoren.gameBox.model.implement.YzjxModel;
import com.cynoren.gameBox.presenter.listener.OnGetYzjxListener;
import com.cynoren.gameBox.view.IYzjxView;

import java.util.List;

public class GetYzjxPresenter extends BasePresenter {

    IYzjxView view;
    IYzjxModel model;

    public GetYzjxPresenter(IYzjxView view) {
        this.view = view;
        model = new YzjxModel();
    }

    /**
     * page goes unchanged to the model as the argument after the listener. No paging state is kept
     * here, so the caller tracks which page comes next.
     */
    public void getYzjxDatas(Context context,int page){
        model.getYzjx(context, new OnGetYzjxListener() {
            @Override
            public void onGetYzjxSuccess(final List<GameBean> yzjxList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetYzjxSuccess(yzjxList);
                    }
                });
            }

            @Override
            public void onFailResponse(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetYzjxFail(msg);
                    }
                });

            }
        },page);

    }
}
