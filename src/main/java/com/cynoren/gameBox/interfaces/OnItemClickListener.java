package com.cynoren.gameBox.interfaces;

import android.view.View;

/**
 * 列表子项点击事件监听器
 */
public interface OnItemClickListener {
    /**
     * 子项点击事件回调
     *
     * @param view     子项的视图
     * @param position 子项所在的位置
     */
    void onItemClick(View view, int position);
}
