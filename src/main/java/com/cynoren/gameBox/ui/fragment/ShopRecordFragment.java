/*
 * Builds a two-tab record page. A TabLayout is linked to a ViewPager, and the ViewPager's
 * ShopRecordViewPageAdapter receives the activity, the tab titles and the child fragment manager.
 */
package com.cynoren.gameBox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.ui.adapter.ShopRecordViewPageAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ShopRecordFragment extends BaseFragment {

    private View mView;
    private TabLayout mTab_category;
    private ViewPager mViewPager_category;
    private ShopRecordViewPageAdapter mMainCategorySecondAdapter;

    /**
     * No arguments are set, so recreation needs none.
     */
    public static ShopRecordFragment newInstance() {
        ShopRecordFragment fragment = new ShopRecordFragment();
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
        // Tab titles in display order; the same list is passed to the adapter.
        ArrayList<String> list = new ArrayList<>();
        list.add("获取记录");
        list.add("兑换记录");
        for (int i = 0; i<list.size(); i++){
            mTab_category.addTab(mTab_category.newTab().setText(list.get(i)));
        }
        // With autoRefresh false, TabLayout does not watch the adapter for dataset changes.
        mTab_category.setupWithViewPager(mViewPager_category, false);
        /*
        * 在使用Fragment 嵌套多个viewPager时候，主app的FM使用 getFragmentManager()
        * 则 FragmentPageAdapter使用getChildFragmentManager()
         */
        mMainCategorySecondAdapter = new ShopRecordViewPageAdapter(getActivity(), list, getChildFragmentManager() );
        // The TabLayout linked above reacts to this adapter change by filling its tabs from the
        // adapter's page titles.
        mViewPager_category.setAdapter(mMainCategorySecondAdapter);
    }


}
