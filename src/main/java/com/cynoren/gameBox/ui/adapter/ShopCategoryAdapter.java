/*
 * Supplies the shop's category pages to a ViewPager and takes tab titles from the title list by
 * index. Three fragments are built once in the constructor and returned by index. The first page
 * gets title 0, and the second and third pages both get title 1.
 */
package com.cynoren.gameBox.ui.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynoren.gameBox.ui.fragment.ShopCategory2Fragment;
import com.cynoren.gameBox.ui.fragment.ShopCategory3Fragment;
import com.cynoren.gameBox.ui.fragment.ShopCategoryFragment;

import java.util.ArrayList;

/**
 * 商城分类页面适配器
 */
public class ShopCategoryAdapter extends FragmentPagerAdapter {

    private ArrayList<String> mCategoryList;
    private ArrayList<Fragment> fragments;

    public ShopCategoryAdapter(ArrayList<String> mCategoryLis, FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.mCategoryList = mCategoryLis;
        initFragment();
    }

    private void initFragment() {
        // With no title list, no fragments are built and getCount reports 0 pages.
        if (mCategoryList == null) return;
        fragments.clear();
        // Needs at least two titles, since entries 0 and 1 are read.
        ShopCategoryFragment fragment_my_real = new ShopCategoryFragment(mCategoryList.get(0));
        ShopCategory2Fragment fragment_my_virtual = new ShopCategory2Fragment(mCategoryList.get(1));
        ShopCategory3Fragment fragment_my_hfb = new ShopCategory3Fragment(mCategoryList.get(1));
        fragments.add(fragment_my_real);
        fragments.add(fragment_my_hfb);
        fragments.add(fragment_my_virtual);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // The page count comes from the title list, so that list should hold as many titles as the
        // three fragments built; a fourth title would make getItem index past them.
        if (mCategoryList != null) {
            return mCategoryList.size();
        }
        return 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mCategoryList.get(position);
    }
}
