/*
 * Adds the category-list success callback to BaseListener's inherited failure callback.
 */
package com.cynoren.gameBox.presenter.listener;

import com.cynoren.gameBox.bean.CategoryBean;

import java.util.List;

public interface OnGetCategoryListener extends BaseListener{
    public void onGetCategorySuccess(List<CategoryBean> categoryList);
}
