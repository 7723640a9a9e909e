/*
 * Supplies two point-record pages to a ViewPager through FragmentStatePagerAdapter: a
 * ShopRecordChildFragment for title 0 and a ShopRecordChild2Fragment for title 1, both built once
 * in the constructor. Tab titles come from the same title list by index.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cynoren.gameBox.ui.fragment.ShopRecordChild2Fragment;
import com.cynoren.gameBox.ui.fragment.ShopRecordChildFragment;

import java.util.ArrayList;

/**
 * 积分记录页面适配器
 */
public class ShopRecordViewPageAdapter extends FragmentStatePagerAdapter {

    private  Context context;
    private ArrayList<String> mCategoryList;
    private ArrayList<Fragment> fragments;


    public ShopRecordViewPageAdapter(Context context,ArrayList<String> mCategoryLis, FragmentManager fm) {
        super(fm);
        this.context=context;
        this.fragments = new ArrayList<>();
        this.mCategoryList = mCategoryLis;
        initFragment();
    }

    private void initFragment() {
        // A null title list builds no pages, and getCount then reports 0.
        if (mCategoryList == null) return;
        fragments.clear();
        // Needs at least two titles, since entries 0 and 1 are read.
        ShopRecordChildFragment fragment_my_real = new ShopRecordChildFragment(mCategoryList.get(0));
        ShopRecordChild2Fragment fragment_my_virtual = new ShopRecordChild2Fragment(context, mCategoryList.get(1));
        fragments.add(fragment_my_real);
        fragments.add(fragment_my_virtual);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // The title list should hold exactly two entries; a longer list makes getItem index past
        // the two fragments.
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
