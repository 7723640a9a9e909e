/*
 * Builds one GameListFragment per CategoryBean at construction and serves them as ViewPager pages,
 * with each page title taken from the category name. The page count follows cateList, while
 * getItem reads the prebuilt fragment list. The two stay in step only while the list given to the
 * constructor keeps its size.
 */
package com.cynoren.gameBox.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.ui.fragment.GameListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：ViewPager分类列表适配器
 */
public class ClassifyViewPagerAdapter extends FragmentPagerAdapter {
    private List<CategoryBean> cateList;
    private ArrayList<GameListFragment> fragments = new ArrayList<>();
    private Context mContext;

    public ClassifyViewPagerAdapter(Context context, FragmentManager fragmentManager, List<CategoryBean> list) {
        super(fragmentManager);
        cateList = list;
        mContext = context;
        if (cateList != null) {
            initFragment();
        }
    }

    @Override
    public Fragment getItem(int position) {
        LogUtil.d("sss getintem = " + position);
        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
        // the position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        if (cateList == null) {
            return 0;
        } else {
            return cateList.size();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cateList.get(position).getName();
    }

    private void initFragment() {
        // Rebuilds only when there are fewer fragments than categories, so 0 fragments and 4
        // categories gives 4 new fragments.
        if (fragments.size() < cateList.size()) {
            fragments.clear();
            for (int i = 0; i < cateList.size(); i++) {
                GameListFragment fragment = new GameListFragment(mContext, cateList.get(i));
                fragments.add(fragment);
            }
        }
    }
}
