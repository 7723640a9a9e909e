/*
 * Turns a list of categories into view pager pages, one MainCategoryFragment per category. All
 * fragments are built once in the constructor and handed out by position. Page titles are the
 * category names. The page count reads the live list while the fragments are built only once, so
 * the category list must keep its size after construction or getItem goes out of range.
 */
package com.cynoren.gameBox.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.ui.fragment.MainCategoryFragment;

import java.util.ArrayList;

public class MainCategorySecondAdapter extends FragmentPagerAdapter {

    private ArrayList<CategoryBean> mCategoryList;
    /**
     * Fragment for each category, at the same index as its category in mCategoryList.
     */
    private ArrayList<MainCategoryFragment> fragments = new ArrayList<>();

    public MainCategorySecondAdapter(ArrayList<CategoryBean> categoryList, FragmentManager fm) {
        super(fm);
        mCategoryList = categoryList;
        initFragment();
    }

    //new fragment
    private void initFragment() {
        // With no categories no fragment is made; getCount is then zero, so getItem is never asked
        // for a page.
        if (mCategoryList == null) return;

        // Clearing first keeps exactly one fragment per category if this runs again.
        fragments.clear();

        for (int i = 0; i < mCategoryList.size(); i++) {
            MainCategoryFragment mainCategoryFragment = new MainCategoryFragment(mCategoryList.get(i));
            fragments.add(mainCategoryFragment);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return mCategoryList != null ? mCategoryList.size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Safe from null only because a null list gives zero pages, so no title is requested.
        return mCategoryList.get(position).getName();
    }
}
