/*
 * Callbacks for an index load: the result on success, a message on failure.
 */
package com.cynoren.gameBox.view;

import com.cynoren.gameBox.bean.IndexResult;

public interface IIndexView {
    void onGetIndexSuccess(IndexResult result);

    void onGetIndexFail(String msg);
}
