/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentPagerAdapter. getCount
 * reports the list size, or zero when the list is null. getItem logs the position and returns the
 * fragment at that index.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.ui.fragment.GameListFragment;

import java.util.ArrayList;
import java.util.List;

public class MainViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private Context mContext;
    private ArrayList<GameListFragment> fragments = new ArrayList<>();

    public MainViewPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        LogUtil.d("sss getintem = "+position);
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem is never asked for a fragment.
        return mFragments != null ? mFragments.size() : 0;
    }

    /**
     * getPageTitle(int position)方法就是用于获取该Tab对应的标题文字
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // The base PagerAdapter returns null here, so the tabs get no title from this adapter.
        return super.getPageTitle(position);
    }

}
