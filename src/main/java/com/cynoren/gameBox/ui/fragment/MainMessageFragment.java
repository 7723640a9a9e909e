/*
 * Shows the message tab: a SlideRecyclerView of game notices from GameService.getGameNotice, a
 * notice section visible only when that list has items, and a gift row that opens FuliActtivity.
 * Notices are loaded in onStart when the SDK's ControlCenter reports a login, on LOGIN_SUCCESS
 * events, and whenever FollowManager calls followStatusChange, a callback this fragment sets in
 * onCreateView. Each load hands the new list to MsgRemindAdapter and sets the section's visibility
 * from the list's size.
 */
package com.cynoren.gameBox.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.NoticeBean;
import com.cynoren.gameBox.callback.FollowCallback;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.manager.FollowManager;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.activity.FuliActtivity;
import com.cynoren.gameBox.ui.adapter.MsgRemindAdapter;
import com.cynoren.gameBox.ui.view.SlideRecyclerView;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;
import com.sdk.inner.platform.ControlCenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMessageFragment extends BaseFragment implements View.OnClickListener, FollowCallback {
    private SlideRecyclerView mMessageRecylerView;
    private MsgRemindAdapter mMsgRemindAdapter;
    /**
     * Current notices; null until the first load, and treated like an empty list when deciding
     * visibility.
     */
    private ArrayList<NoticeBean> gameNoticeData;
    private LinearLayout mLlGift;
    private LinearLayout mLlNotice;

    public MainMessageFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.register(this);
    }

    /**
     * A new fragment on each call: a shared one would keep a destroyed activity's views.
     */
    public static MainMessageFragment newInstance() {
        return new MainMessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_message, container, false);
        mMessageRecylerView = view.findViewById(R.id.rv_message);
        mMessageRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()
                , LinearLayoutManager.VERTICAL, false));
        // Starts with no data; a list arrives through setData on a later load.
        mMsgRemindAdapter = new MsgRemindAdapter(getActivity(), null);
        mMessageRecylerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mMessageRecylerView.setAdapter(mMsgRemindAdapter);
        mLlGift = view.findViewById(R.id.ll_gift);
        mLlNotice = view.findViewById(R.id.ll_notice);
        // On a fresh view the section is hidden unless an earlier load in this fragment left
        // notices in gameNoticeData.
        if (gameNoticeData == null || gameNoticeData.size() == 0) {
            mLlNotice.setVisibility(View.GONE);
        } else {
            mLlNotice.setVisibility(View.VISIBLE);
        }
        mLlGift.setOnClickListener(this);
        // From here on FollowManager can call followStatusChange, which uses the adapter and views
        // built above.
        FollowManager.setFollowCallback(this);
        return view;
    }

    private void initData() {
        // Run on login events; it uses mMsgRemindAdapter and mLlNotice, so onCreateView must have
        // run first.
        gameNoticeData = GameService.getGameNotice();
        mMsgRemindAdapter.setData(gameNoticeData);
        if (gameNoticeData == null || gameNoticeData.size() == 0) {
            mLlNotice.setVisibility(View.GONE);
        } else {
            mLlNotice.setVisibility(View.VISIBLE);
        }
    }

    private void setData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate.
        EventManager.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gift:
                Intent intent = new Intent(getActivity(), FuliActtivity.class);
                // Starts FuliActtivity from the host activity with no extras.
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        LogUtil.i("MainGiftFragment:onMessageEvent");
        // Login reloads notices; logout changes nothing here, and member-info updates call the
        // empty setData.
        if (event.getCode() == MessageCode.LOGIN_SUCCESS) {
            initData();
            setData();
        } else if (event.getCode() == MessageCode.LOGOUT_SUCCESS) {
        } else if (event.getCode() == MessageCode.MENBERINFO_UPDATE) {
            setData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When not logged in, the adapter and the section keep what they showed before.
        if (ControlCenter.getInstance().isLogin()) {
            gameNoticeData = GameService.getGameNotice();
            mMsgRemindAdapter.setData(gameNoticeData);
            mMsgRemindAdapter.notifyDataSetChanged();
            if (gameNoticeData == null || gameNoticeData.size() == 0) {
                mLlNotice.setVisibility(View.GONE);
            } else {
                mLlNotice.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void followStatusChange() {
        // Reloads notices when a follow status changes, then calls closeMenu on the list.
        gameNoticeData = GameService.getGameNotice();
        mMsgRemindAdapter.setData(gameNoticeData);
        mMsgRemindAdapter.notifyDataSetChanged();
        mMessageRecylerView.closeMenu();
        if (gameNoticeData == null || gameNoticeData.size() == 0) {
            mLlNotice.setVisibility(View.GONE);
        } else {
            mLlNotice.setVisibility(View.VISIBLE);
        }
    }
}
