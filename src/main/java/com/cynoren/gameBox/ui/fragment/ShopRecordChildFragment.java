/*
 * Lists the point records from GameService.getPointRecord(1, 1) and rebuilds the list whenever a
 * MENBERINFO_UPDATE event arrives on the bus. Data loads in onCreate and is read by onCreateView,
 * which hands it to the adapter exactly as returned. Bus registration lasts from onCreate to
 * onDestroy.
 */
package com.cynoren.gameBox.ui.fragment;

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
import com.cynoren.gameBox.ui.adapter.ShopRecordChildAdapter;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopRecordChildFragment extends BaseFragment {


    private View mView;
    private RecyclerView mGoodCategory;
    private ShopRecordChildAdapter mCategoryGoodsRvAdapter;
    /**
     * Declared as ArrayList, so the assignment in requestrecord only compiles if getPointRecord
     * returns an ArrayList or a subtype.
     */
    private ArrayList<PointRecordBean> pointRecordBeanList;


    public ShopRecordChildFragment() {
    }

    public ShopRecordChildFragment(String title) {
        LogUtil.i("ShopRecordChildFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is filled before the view exists, so onCreateView can pass it to the adapter
        // directly.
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
        mCategoryGoodsRvAdapter = new ShopRecordChildAdapter(getActivity(), pointRecordBeanList);
        mGoodCategory.setAdapter(mCategoryGoodsRvAdapter);
        return mView;
    }


    private void requestrecord() {
        // Stores the result unchanged, whatever it is.
        pointRecordBeanList = GameService.getPointRecord(1,1);

    }

    /**
     * Delivered on the main thread. It needs mGoodCategory from onCreateView, and it swaps in a
     * new adapter so every row is bound again from the fresh records. Other event codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        LogUtil.i("ShopRecordChildFragment:onMessageEvent");
        if (msg.getCode() == MessageCode.MENBERINFO_UPDATE) {
            requestrecord();
            mCategoryGoodsRvAdapter = new ShopRecordChildAdapter(getActivity(), pointRecordBeanList);
            mGoodCategory.setAdapter(mCategoryGoodsRvAdapter);
        }
    }


}
