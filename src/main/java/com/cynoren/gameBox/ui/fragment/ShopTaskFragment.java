package com.cynoren.gameBox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.TaskResult;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.adapter.ShopPointTaskRvAdapter;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Point tasks from GameService.getTask in a vertical list. The rows read the cached member info,
 * so they are redrawn whenever member info changes.
 */
public class ShopTaskFragment extends BaseFragment {
    private View mView;
    private RecyclerView mTaskList;
    private ShopPointTaskRvAdapter mTaskAdapter;
    private TaskResult taskResult;

    public static ShopTaskFragment newInstance() {
        ShopTaskFragment fragment = new ShopTaskFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTaskData();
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
        mTaskList = mView.findViewById(R.id.shop_rv_category_good);
        mTaskList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        if (taskResult != null) {
            mTaskAdapter = new ShopPointTaskRvAdapter(getActivity(), taskResult.getList(), taskResult.getUrl());
        } else {
            mTaskAdapter = new ShopPointTaskRvAdapter(getActivity(), null, null);
        }
        mTaskList.setAdapter(mTaskAdapter);
        return mView;
    }

    private void requestTaskData() {
        LogUtil.d("ShopTaskFragment： requestTaskData");
        taskResult = GameService.getTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        if (msg.getCode() == MessageCode.MENBERINFO_UPDATE && mTaskAdapter != null) {
            mTaskAdapter.notifyDataSetChanged();
        }
    }
}
