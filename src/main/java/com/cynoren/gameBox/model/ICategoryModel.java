/*
 * Contract for loading the category list, with results and errors reported through the given
 * listener.
 */
package com.cynoren.gameBox.model;

import android.content.Context;

import com.cynoren.gameBox.presenter.listener.OnGetCategoryListener;

public interface ICategoryModel {
    void getCategory(Context context, OnGetCategoryListener listener);
}
