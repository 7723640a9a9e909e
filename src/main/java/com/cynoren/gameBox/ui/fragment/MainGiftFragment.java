/*
 * Builds the gift tab from two gift lists and a member header. onCreate fills both lists through
 * GameService and registers for events; onCreateView hands those same list objects to two
 * GiftIndexAdapter instances and to the 'more' dialogs, and onResume draws the header from
 * ControlCenter's cached member info. onMessageEvent, run on the main thread, refills or empties
 * the lists in place on login and logout and redraws the header on member-info updates. The
 * sign-in button calls GameService.signIn and on success requests fresh member info and broadcasts
 * MENBERINFO_UPDATE, a code this class handles by calling setData.
 */
package com.cynoren.gameBox.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GiftBean;
import com.cynoren.gameBox.bean.MenberInfo;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.activity.ChargeActivity;
import com.cynoren.gameBox.ui.adapter.GiftIndexAdapter;
import com.cynoren.gameBox.ui.dialog.MoreGiftDialog;
import com.bumptech.glide.Glide;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Gift tab: daily and limited gift lists, plus the member's ID, points, coins, avatar and sign-in
 * state. The lists are loaded in onCreate and loaded again on every login event.
 */
public class MainGiftFragment extends BaseFragment implements View.OnClickListener{

    private TextView mPoint;
    private TextView mTvFuli;
    private TextView mTvXianshi;
    private TextView mCoin;
    private Button mSign;
    private ImageView mAvatar;
    private TextView mUid;
    private RecyclerView mMessageRecylerView;
    private RecyclerView mGiftLimitRecylerView;
    /**
     * Daily gifts, created once in initData and after that only cleared and refilled, because the
     * adapter and any MoreGiftDialog hold this very object.
     */
    private List<GiftBean> mGifeList;
    /**
     * Limited gifts, kept the same way as mGifeList for mGiftLimitAdapter.
     */
    private List<GiftBean> mLimitGifeList;
    private GiftIndexAdapter mGiftIndexAdapter;
    private GiftIndexAdapter mGiftLimitAdapter;
    /**
     * Member info last read by setData from ControlCenter.
     */
    private MenberInfo mMenberInfo;
    private MoreGiftDialog moreGiftDialog;
    private NestedScrollView scrollview_gif;
    private Button btn_charge;

    public MainGiftFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before register, so both lists exist when onCreateView reads their sizes and when a
        // later logout event clears them without a null check.
        initData();
        // Stays registered until onDestroy, so events can arrive while no view exists; that is why
        // the handler checks the adapters for null.
        EventManager.register(this);
    }

    /**
     * A new fragment on each call: a shared one would keep a destroyed activity's views.
     */
    public static MainGiftFragment newInstance() {
        return new MainGiftFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_gift, container, false);
        mMessageRecylerView = view.findViewById(R.id.gift_rv_dayGift);
        mMessageRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()
                , LinearLayoutManager.VERTICAL, false));
        mMessageRecylerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter is given mGifeList itself, so changes made to that list in place show after
        // notifyDataSetChanged.
        mGiftIndexAdapter = new GiftIndexAdapter(getActivity(), mGifeList);
        mMessageRecylerView.setAdapter(mGiftIndexAdapter);

        mTvFuli = view.findViewById(R.id.tv_more_fuli);
        // The 'more' link appears only with three or more gifts: 3 shows it, 2 hides it. This is
        // decided once per created view, so a refill on login does not change it.
        if(mGifeList.size()<=2){
            mTvFuli.setVisibility(View.GONE);
        }
        mTvFuli.setOnClickListener(this);

        mGiftLimitRecylerView = view.findViewById(R.id.gift_rv_limitGift);
        mGiftLimitRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()
                , LinearLayoutManager.VERTICAL, false));
        mGiftLimitRecylerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mGiftLimitAdapter = new GiftIndexAdapter(getActivity(), mLimitGifeList);
        mGiftLimitRecylerView.setAdapter(mGiftLimitAdapter);

        mTvXianshi = view.findViewById(R.id.tv_more_xianshi);
        if(mLimitGifeList.size()<=2){
            mTvXianshi.setVisibility(View.GONE);
        }
        mTvXianshi.setOnClickListener(this);

        mUid = view.findViewById(R.id.txt_person_uid);
        mPoint = view.findViewById(R.id.txt_person_point);
        mCoin = view.findViewById(R.id.txt_person_coin);
        mSign = view.findViewById(R.id.btn_person_sign);
        mAvatar = view.findViewById(R.id.iamge_person_avatar);
        btn_charge = view.findViewById(R.id.btn_charge);
        view.findViewById(R.id.scrollview_gif);
        // Opens the charge screen with no extras.
        btn_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ChargeActivity.class));
            }
        });

        mSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // signIn returns a JSON string. A code of 1 is success; any other code shows the
                // returned msg. A string that fails to parse, or lacks code or msg, throws into
                // the catch, which only prints the trace and leaves the button as it was.
                String result  = GameService.signIn();
                try {
                    JSONObject jobj = new JSONObject(result);
                    int code = jobj.getInt("code");
                    String msg = jobj.getString("msg");
                    if (code==1){
                        String mData = jobj.getString("data");
                        Toast.makeText(getActivity(),"签到成功",Toast.LENGTH_SHORT).show();
                        // Disabled right away, before the refreshed member info comes back through
                        // setData, which then sets the label and state from getSign.
                        mSign.setEnabled(false);
                        // The refresh is requested before MENBERINFO_UPDATE goes out, so handlers
                        // that read getMenberInfo on that code, such as setData here, come after
                        // the request.
                        ControlCenter.getInstance().requestMenberInfo();
                        EventMessage message = EventManager.getMessage();
                        message.setCode(MessageCode.MENBERINFO_UPDATE);
                        EventManager.sendMessage(message);
                    }else {
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Replaces the contents of both lists in place, so the adapters keep the same list objects.
     */
    private void initData() {
        if (mGifeList == null) {
            mGifeList = new ArrayList<>();
        }
        mGifeList.clear();
        mGifeList.addAll(GameService.requestGiftContent(""));
        if (mLimitGifeList == null) {
            mLimitGifeList = new ArrayList<>();
        }
        mLimitGifeList.clear();
        mLimitGifeList.addAll(GameService.requestGiftLimit(""));
    }

    /**
     * Reads the cached member info. When nothing is cached it asks ControlCenter to fetch it and
     * reads again. Before onCreateView has built the views it does nothing; onResume draws them.
     */
    private void setData() {
        if (mUid == null) {
            return;
        }
        mMenberInfo = ControlCenter.getInstance().getMenberInfo();
        if (mMenberInfo == null) {
            ControlCenter.getInstance().requestMenberInfo();
            mMenberInfo = ControlCenter.getInstance().getMenberInfo();
        }
        // Labels are joined to the values as they are; a uid of 1001 shows 'ID:1001'.
        mUid.setText("ID:" + mMenberInfo.getUid());
        mPoint.setText("积分：" + mMenberInfo.getPoint());
        mCoin.setText("游币：" + mMenberInfo.getCoin());
        Glide.with(getActivity()).load(mMenberInfo.getImage()).into(mAvatar);
        // A sign value of 1 disables the button with the signed label; any other value enables it
        // again with the sign-in label.
        if (mMenberInfo.getSign()==1) {
            mSign.setEnabled(false);
            mSign.setText("已签到");
        } else {
            mSign.setEnabled(true);
            mSign.setText("签到");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so member changes made while another screen was in front show when
        // the tab returns.
        setData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the event registration begun in onCreate.
        EventManager.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        LogUtil.i("MainGiftFragment:onMessageEvent");
        // Login refills both lists and redraws the header. The adapters are null if this comes
        // before onCreateView; the refilled lists are then used when the adapters are built.
        if (event.getCode() == MessageCode.LOGIN_SUCCESS) {
            initData();
            setData();
            if (mGiftIndexAdapter != null) {
                mGiftIndexAdapter.notifyDataSetChanged();
            }
            if (mGiftLimitAdapter != null) {
                mGiftLimitAdapter.notifyDataSetChanged();
            }
        } else if (event.getCode() == MessageCode.LOGOUT_SUCCESS) {
            // Logout empties the lists and tells the adapters, which show those list objects.
            mGifeList.clear();
            mLimitGifeList.clear();
            if (mGiftIndexAdapter != null) {
                mGiftIndexAdapter.notifyDataSetChanged();
            }
            if (mGiftLimitAdapter != null) {
                mGiftLimitAdapter.notifyDataSetChanged();
            }
        } else if (event.getCode() == MessageCode.MENBERINFO_UPDATE) {
            // Member-info updates redraw only the header, not the lists.
            setData();
        }
    }

    @Override
    public void onClick(View v) {

        // Each 'more' link opens a new MoreGiftDialog over its own list object; other ids do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_more_fuli:
                moreGiftDialog = new MoreGiftDialog(getActivity(), mGifeList);
                moreGiftDialog.show();
                break;
            case R.id.tv_more_xianshi:
                moreGiftDialog = new MoreGiftDialog(getActivity(), mLimitGifeList);
                moreGiftDialog.show();
                break;
            default:
                break;
        }
    }
}
