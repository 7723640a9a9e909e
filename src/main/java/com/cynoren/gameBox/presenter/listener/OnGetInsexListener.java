/*
 * Adds the IndexResult success callback to the inherited failure callback.
 */
package com.cynoren.gameBox.presenter.listener;

import com.cynoren.gameBox.bean.IndexResult;

public interface OnGetInsexListener  extends BaseListener{
    public void onGetIndexSuccess(IndexResult result);
}
