/*
 * Builds a tabbed page of three goods categories. A TabLayout is linked to a ViewPager, and the
 * ViewPager's ShopCategoryAdapter receives the same title list that the tabs are built from.
 */
package com.cynoren.gameBox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.ui.adapter.ShopCategoryAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ShopGoodsFragment extends BaseFragment {
    private View mView;
    private TabLayout mTab_category;
    private ViewPager mViewPager_category;
    private ShopCategoryAdapter mMainCategorySecondAdapter;

    /**
     * No arguments are set, so a recreated instance needs none.
     */
    public static ShopGoodsFragment newInstance() {
        ShopGoodsFragment fragment = new ShopGoodsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shop_goodsexchange, container, false);
        initView(mView);
        return mView;
    }


    private void initView(View view) {
        mTab_category = view.findViewById(R.id.shop_tab_category);
        mViewPager_category = view.findViewById(R.id.shop_viewpager_category);
        // The titles in this order; the same list is handed to the adapter below.
        ArrayList<String> list = new ArrayList<>();
        list.add("虚拟物品");
        list.add("福利红包");
        list.add("实物物品");
        for (int i = 0; i < list.size(); i++) {
            mTab_category.addTab(mTab_category.newTab().setText(list.get(i)));
        }
        // Links tab selection to page swipes. With autoRefresh false, TabLayout does not watch the
        // adapter for dataset changes.
        mTab_category.setupWithViewPager(mViewPager_category, false);
        // Uses the child fragment manager because the pages are fragments nested inside this
        // fragment.
        mMainCategorySecondAdapter = new ShopCategoryAdapter(list, getChildFragmentManager());
        // The TabLayout linked above listens for this adapter change and fills its tabs from the
        // adapter's page titles.
        mViewPager_category.setAdapter(mMainCategorySecondAdapter);
    }

}
