package com.cynoren.gameBox.ui.view.verticaltablayout.adapter;

/**
 * The tabs of a VerticalTabLayout: how many, and the title of each.
 */
public interface TabAdapter {

    int getCount();

    String getTitle(int position);
}
