/*
 * Loads the category list through a CategoryModel created in the constructor and passes the
 * outcome to the ICategoryView given there. Both the success list and the failure message are
 * wrapped in a Runnable for BasePresenter's runOnUiThread, rather than being handed to the view
 * directly from the model's listener.
 */
package com.cynoren.gameBox.presenter;

import android.content.Context;

import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.model.ICategoryModel;
import com.cynoren.gameBox.model.implement.CategoryModel;
import com.cynoren.gameBox.presenter.listener.OnGetCategoryListener;
import com.cynoren.gameBox.view.ICategoryView;

import java.util.List;

public class GetCategoryPresenter extends BasePresenter {

    ICategoryView view;
    ICategoryModel model;

    public GetCategoryPresenter(ICategoryView view) {
        this.view = view;
        model = new CategoryModel();
    }

    /**
     * The context goes straight to the model. The view gets onGetCategorySuccess or
     * onGetCategoryFail, depending on which listener method the model calls.
     */
    public void getCategoryDatas(Context context){
        model.getCategory(context, new OnGetCategoryListener() {
            @Override
            public void onGetCategorySuccess(List<CategoryBean> categoryList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetCategorySuccess(categoryList);
                    }
                });
            }

            @Override
            public void onFailResponse(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onGetCategoryFail(msg);
                    }
                });

            }
        });
    }
}
