/*
 * Shows the goods from GameService.getGoods as a vertical list, with no tap handling. The result
 * is fetched once in onCreate, before any view exists. onCreateView then hands its list and url to
 * the adapter, or nulls for both when nothing came back.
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
import com.cynoren.gameBox.ui.adapter.CategoryGoodsRvAdapter;

public class ShopCategoryFragment extends BaseFragment {
    private View mView;
    private RecyclerView mGoodCategory;
    private CategoryGoodsRvAdapter mCategoryGoodsRvAdapter;
    private GoodsResult goodsResult;
    public ShopCategoryFragment() {
    }

    public ShopCategoryFragment(String title) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, so recreated views share this one fetch.
        requestGoodsListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shop_category, container, false);
        mGoodCategory = mView.findViewById(R.id.shop_rv_category_good);
        mGoodCategory.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Lets an enclosing scrolling parent handle the scroll instead of this list.
        mGoodCategory.setNestedScrollingEnabled(false);
        // Keeps RecyclerView measuring its own size again as the contents change.
        mGoodCategory.setHasFixedSize(false);
        if (goodsResult != null) {
            mCategoryGoodsRvAdapter = new CategoryGoodsRvAdapter(getContext(), goodsResult.getList(), goodsResult.getUrl());

        } else {
            mCategoryGoodsRvAdapter = new CategoryGoodsRvAdapter(getContext(), null, null);
        }

        mGoodCategory.setAdapter(mCategoryGoodsRvAdapter);
        return mView;
    }


    private void requestGoodsListData() {
        LogUtil.d("ShopCategoryFragment： requestGoodsListData");
        // The result may be null; onCreateView checks for that before reading it.
        goodsResult = GameService.getGoods();
    }
}
