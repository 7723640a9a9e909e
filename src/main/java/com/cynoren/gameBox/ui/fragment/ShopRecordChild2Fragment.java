/*
 * Lists the point records from GameService.getPointRecord(1, 0) and reloads them whenever a
 * MENBERINFO_UPDATE event arrives on the bus. Records are fetched in onCreate before any view
 * exists, and a null result becomes an empty list, so the adapter is always given a list. On the
 * event the list is fetched again and a new adapter is set on the RecyclerView. Bus registration
 * lasts from onCreate to onDestroy.
 */
package com.cynoren.gameBox.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.PointRecordBean;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.adapter.ShopRecordChild2Adapter;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopRecordChild2Fragment extends BaseFragment {


    private View mView;
    private RecyclerView mGoodCategory;
    private ShopRecordChild2Adapter mCategoryGoodsRvAdapter;
    /**
     * Not null once requestrecord has run.
     */
    private List<PointRecordBean> pointRecordBeanList;


    public ShopRecordChild2Fragment() {
    }

    public ShopRecordChild2Fragment(Context context, String title) {
        LogUtil.i("ShopRecordChildFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here so that onCreateView can build the adapter straight away.
        requestrecord();
        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shop_category, container, false);
        mGoodCategory = mView.findViewById(R.id.shop_rv_category_good);
        mGoodCategory.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mCategoryGoodsRvAdapter = new ShopRecordChild2Adapter(getActivity(), pointRecordBeanList);
        mGoodCategory.setAdapter(mCategoryGoodsRvAdapter);
        return mView;
    }


    /**
     * A null result becomes an empty list, so neither adapter construction receives null.
     */
    private void requestrecord() {
        pointRecordBeanList = GameService.getPointRecord(1,0);
        if (pointRecordBeanList == null) {
            pointRecordBeanList = new ArrayList<>();
        }

    }
    /**
     * ThreadMode.MAIN delivers this on the main thread. mGoodCategory must already be set by
     * onCreateView when the event arrives. Setting a new adapter makes the RecyclerView bind every
     * row again from the fresh list. Other event codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        LogUtil.i("ShopRecordChildFragment2:onMessageEvent");
        if (msg.getCode() == MessageCode.MENBERINFO_UPDATE) {
            requestrecord();
            mCategoryGoodsRvAdapter = new ShopRecordChild2Adapter(getActivity(), pointRecordBeanList);
            mGoodCategory.setAdapter(mCategoryGoodsRvAdapter);
        }
    }

}
