/*
 * Callbacks for a category list load: the list on success, a message on failure.
 */
package com.cynoren.gameBox.view;

import com.cynoren.gameBox.bean.CategoryBean;

import java.util.List;

public interface ICategoryView {
    void onGetCategorySuccess(List<CategoryBean> list);

    void onGetCategoryFail(String msg);
}
