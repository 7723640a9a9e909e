/*
 * Loads index data for an IIndexView through an IndexModel created in the constructor, either
 * through getIndex or through getIndexFromCache. Both paths use the same listener shape: a success
 * carries an IndexResult and a failure carries a message. Each one is forwarded to the view inside
 * a Runnable given to BasePresenter's runOnUiThread, so the two paths differ only in which model
 * method they start.
 */
package com.cynoren.gameBox.presenter;

import android.content.Context;

import com.cynoren.gameBox.bean.IndexResult;
import com.cynoren.gameBox.model.IIndexModel;
import com.cynoren.gameBox.model.implement.IndexModel;
import com.cynoren.gameBox.presenter.listener.OnGetInsexListener;
import com.cynoren.gameBox.view.IIndexView;

public class GetIndexPresenter extends BasePresenter {

    IIndexView view;
    IIndexModel model;

    public GetIndexPresenter(IIndexView view) {
        this.view = view;
        model = new IndexModel();
    }

    /**
     * The view cannot tell whether a result came from here or from getIndexDatasFromCache, since
     * both paths end in onGetIndexSuccess or onGetIndexFail.
     */
    public void getIndexDatas(Context context) {
        model.getIndex(context, new OnGetInsexListener() {

            // datas and msg are declared final so the anonymous Runnable can capture them and
            // deliver them later.
            @Override
            public void onGetIndexSuccess(final IndexResult datas) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetIndexSuccess(datas);
                    }
                });
            }

            @Override
            public void onFailResponse(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetIndexFail(msg);
                    }
                });

            }
        });
    }

    /**
     * Reads only the cached index (model.getIndexFromCache), with the same view callbacks as
     * getIndexDatas.
     */
    public void getIndexDatasFromCache(Context context) {
        model.getIndexFromCache(context, new OnGetInsexListener() {

            @Override
            public void onGetIndexSuccess(final IndexResult datas) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetIndexSuccess(datas);
                    }
                });
            }

            @Override
            public void onFailResponse(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetIndexFail(msg);
                    }
                });

            }
        });
    }

}
