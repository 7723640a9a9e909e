/*
 * Serves the two fixed pages of the game library, a category page and a ranking page. Both
 * fragments are created with the adapter and reused for the adapter's lifetime. The title array
 * sets the page count to two.
 */
package com.cynoren.gameBox.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynoren.gameBox.ui.fragment.CategoryFragment;
import com.cynoren.gameBox.ui.fragment.RankingFragment;

//游戏库的两个子页面
public class MainClassifyAdapter extends FragmentPagerAdapter {

    private CategoryFragment mCategoryFragment = new CategoryFragment();
    private RankingFragment mRankingFragment = new RankingFragment();

    /**
     * Its length is the page count, and index 0 and 1 must match the order in getItem.
     */
    private String[] mTitles = {"分类", "排行榜"};

    public MainClassifyAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if(position == 0){
            return mCategoryFragment;
        } else if (position == 1){
            return mRankingFragment;
        }
        // Any position other than 0 or 1 falls back to the category page.
        return mCategoryFragment;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
