/*
 * Shows the goods from GameService.getGoods2 in a two-column grid and opens a UserInfoDialog for a
 * tapped item. onCreate fetches the data once, before any view exists. onCreateView then builds
 * the adapter from whatever came back, giving it a null list and url when the result is null.
 */
package com.cynoren.gameBox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GoodsResult;
import com.cynoren.gameBox.interfaces.OnItemClickListener;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.adapter.CategoryGoods2RvAdapter;
import com.cynoren.gameBox.ui.dialog.UserInfoDialog;

public class ShopCategory2Fragment extends BaseFragment {
    private View mView;
    private RecyclerView mGoodCategory;
    private CategoryGoods2RvAdapter mCategoryGoodsRvAdapter;
    private GoodsResult goodsResult;
    public ShopCategory2Fragment() {
    }

    public ShopCategory2Fragment(String title) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetching in onCreate means goodsResult is ready when onCreateView runs. A recreated view
        // reuses it without another request.
        requestGoodsListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shop_category, container, false);
        mGoodCategory = mView.findViewById(R.id.shop_rv_category_good);

        // Two items per row.
        mGoodCategory.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if (goodsResult != null) {
            mCategoryGoodsRvAdapter = new CategoryGoods2RvAdapter(getContext(), goodsResult.getList(), goodsResult.getUrl());
        } else {
            mCategoryGoodsRvAdapter = new CategoryGoods2RvAdapter(getContext(), null, null);
        }
        mGoodCategory.setAdapter(mCategoryGoodsRvAdapter);
        mCategoryGoodsRvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position must index goodsResult.getList(), the same list given to the adapter.
                UserInfoDialog dialog = new UserInfoDialog(getActivity(), goodsResult.getList().get(position), 0);
                dialog.show();
            }
        });
        return mView;
    }

    private void requestGoodsListData() {
        LogUtil.d("class requestCategoryGameListData");
        // Stores the result as returned, possibly null; onCreateView handles the null case.
        goodsResult = GameService.getGoods2();
    }
}
