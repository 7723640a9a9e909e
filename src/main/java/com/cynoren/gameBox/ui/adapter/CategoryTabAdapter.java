package com.cynoren.gameBox.ui.adapter;

import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.ui.view.verticaltablayout.adapter.TabAdapter;

import java.util.List;

/**
 * 分类页左侧竖排tab：tab i 为分类 i 的名称
 */
public class CategoryTabAdapter implements TabAdapter {

    private List<CategoryBean> mCateList;

    public CategoryTabAdapter(List<CategoryBean> list) {
        mCateList = list;
    }

    @Override
    public int getCount() {
        return mCateList != null ? mCateList.size() : 0;
    }

    @Override
    public String getTitle(int position) {
        return mCateList.get(position).getName();
    }
}
