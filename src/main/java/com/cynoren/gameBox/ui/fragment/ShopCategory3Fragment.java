/*
 * Shows the result of GameService.getRedGift as a vertical list, with no tap handling. The data is
 * fetched once in onCreate and read in onCreateView, where a null result gives the adapter a null
 * list and url.
 */
package com.cynoren.gameBox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GoodsResult;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.adapter.CategoryGoods3RvAdapter;

public class ShopCategory3Fragment extends BaseFragment {
    private View mView;
    private RecyclerView mGoodCategory;
    private CategoryGoods3RvAdapter mCategoryGoodsRvAdapter;
    private GoodsResult goodsResult;

    public ShopCategory3Fragment() {
    }

    public ShopCategory3Fragment(String title) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the view is built, so onCreateView can read goodsResult at once.
        requestGoodsListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shop_category, container, false);
        mGoodCategory = mView.findViewById(R.id.shop_rv_category_good);
        mGoodCategory.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // With nested scrolling off, a scrolling parent moves the content instead of this list.
        mGoodCategory.setNestedScrollingEnabled(false);
        // Tells RecyclerView its size may change with its contents, so it measures again when the
        // data changes.
        mGoodCategory.setHasFixedSize(false);
        if (goodsResult != null) {
            mCategoryGoodsRvAdapter = new CategoryGoods3RvAdapter(getContext(), goodsResult.getList(), goodsResult.getUrl());
        } else {
            mCategoryGoodsRvAdapter = new CategoryGoods3RvAdapter(getContext(), null, null);
        }

        mGoodCategory.setAdapter(mCategoryGoodsRvAdapter);

        return mView;
    }


    private void requestGoodsListData() {
        LogUtil.d("ShopCategory3Fragment： requestGoodsListData");
        // May leave goodsResult null, which onCreateView covers.
        goodsResult = GameService.getRedGift();
    }
}
