/*
 * Welfare screen with two gift lists, daily and limited, each shown in a RecyclerView, plus the
 * member's ID, points, coins, avatar, a sign-in button and a charge button. onCreate fills both
 * lists from GameService through initData before initView builds adapters on them. onResume fills
 * in member details through setData from ControlCenter. A successful sign-in disables the button,
 * redraws the numbers and broadcasts MENBERINFO_UPDATE. Each "more" link opens a MoreGiftDialog
 * with that section's full list.
 */
package com.cynoren.gameBox.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GiftBean;
import com.cynoren.gameBox.bean.MenberInfo;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.adapter.GiftIndexAdapter;
import com.cynoren.gameBox.ui.dialog.MoreGiftDialog;
import com.bumptech.glide.Glide;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FuliActtivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView mGiftRecylerView;
    private List<GiftBean> mGifeList;
    private GiftIndexAdapter mGiftIndexAdapter;
    private GiftIndexAdapter mGiftLimitAdapter;
    private RecyclerView mGiftLimitRecylerView;
    private List<GiftBean> mLimitGifeList;
    private TextView mTvFuli;
    private TextView mTvXianshi;
    private TextView mUid;
    private TextView mPoint;
    private TextView mCoin;
    private ImageView mAvatar;
    private Button mSign;
    private Button btn_charge;
    private MenberInfo mMenberInfo;
    private MoreGiftDialog moreGiftDialog;
    private NestedScrollView scrollview_gif;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fuli);
        setAndroidNativeLightStatusBar(true);
        // The order matters: initView reads mGifeList.size() and hands both lists to adapters, so
        // calling it before initData would hit null lists.
        initData();
        initView();
    }

    private void initView() {
        mGiftRecylerView = findViewById(R.id.gift_rv_dayGift);
        mGiftRecylerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL,
                false));
        mGiftRecylerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mGiftIndexAdapter = new GiftIndexAdapter(this, mGifeList);
        mGiftRecylerView.setAdapter(mGiftIndexAdapter);
        mTvFuli=findViewById(R.id.tv_more_fuli);

        // The "more" link is hidden when the list has two or fewer items. For example, two gifts
        // hide it and three gifts show it.
        if (mGifeList.size()<=2){
            mTvFuli.setVisibility(View.GONE);
        }
        mTvFuli.setOnClickListener(this);

        mGiftLimitRecylerView = findViewById(R.id.gift_rv_limitGift);
        mGiftLimitRecylerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL,
                false));
        mGiftLimitRecylerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mGiftLimitAdapter = new GiftIndexAdapter(this, mLimitGifeList);
        mGiftLimitRecylerView.setAdapter(mGiftLimitAdapter);
        mTvXianshi=findViewById(R.id.tv_more_xianshi);

        if (mLimitGifeList.size()<=2){
            mTvXianshi.setVisibility(View.GONE);
        }
        mTvXianshi.setOnClickListener(this);


        mUid = findViewById(R.id.txt_person_uid);
        mPoint = findViewById(R.id.txt_person_point);
        mCoin = findViewById(R.id.txt_person_coin);
        mSign = findViewById(R.id.btn_person_sign);
        mAvatar = findViewById(R.id.iamge_person_avatar);
        btn_charge=findViewById(R.id.btn_charge);
        btn_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FuliActtivity.this, ChargeActivity.class);
                FuliActtivity.this.startActivity(intent);
            }
        });

        mSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs inside the click handler, and the returned string is parsed as
                // JSON. A response that is not valid JSON, or that lacks "code" or "msg", falls
                // into the catch block and shows the sign-in failure toast.
                String data = GameService.signIn();
                try {
                    JSONObject js = new JSONObject(data);
                    int code = js.getInt("code");
                    String msg = js.getString("msg");

                    // Only code 1 counts as success; any other code shows the server's msg text as
                    // is.
                    if (code == 1) {
                        data = js.getString("data");
                        Toast.makeText(FuliActtivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                        // Disabling the button blocks a second tap. Its label changes to the
                        // signed-in text only when setData next runs on resume.
                        mSign.setEnabled(false);
                        updateJifen();
                        ControlCenter.getInstance().requestMenberInfo();
                        // Broadcasts MENBERINFO_UPDATE through EventManager so that listeners
                        // elsewhere can refresh member details after the sign-in.
                        EventMessage msgEvent = EventManager.getMessage();
                        msgEvent.setCode(MessageCode.MENBERINFO_UPDATE);
                        EventManager.sendMessage(msgEvent);
                    } else {
                        Toast.makeText(FuliActtivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FuliActtivity.this, "签到失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each list is created only when null, and the fetched results are appended with addAll.
     * Running this method a second time would therefore add the same gifts twice.
     */
    private void initData() {
        if (mGifeList == null) {
            mGifeList = new ArrayList<>();
        }
        List<GiftBean> updateList = GameService.requestGiftContent("");
        mGifeList.addAll(updateList);

        if (mLimitGifeList == null) {
            mLimitGifeList = new ArrayList<>();
        }
        List<GiftBean> updateLimitList = GameService.requestGiftLimit("");
        mLimitGifeList.addAll(updateLimitList);
    }


    /**
     * Requests member info and then reads ControlCenter's copy at once, so the labels show
     * whatever it holds when requestMenberInfo returns.
     */
    private void updateJifen() {
        ControlCenter.getInstance().requestMenberInfo();
        mMenberInfo = ControlCenter.getInstance().getMenberInfo();
        mUid.setText("ID:" + mMenberInfo.getUid());
        mPoint.setText("积分：" + mMenberInfo.getPoint());
        mCoin.setText("游币：" + mMenberInfo.getCoin());
    }

    /**
     * Uses the member info ControlCenter already holds and requests it only when that is null. A
     * sign value of 1 shows a disabled "已签到" button; any other value shows an enabled "签到" button.
     */
    private void setData() {
        mMenberInfo = ControlCenter.getInstance().getMenberInfo();
        if (mMenberInfo == null) {
            ControlCenter.getInstance().requestMenberInfo();
            mMenberInfo = ControlCenter.getInstance().getMenberInfo();
        }
        mUid.setText("ID:" + mMenberInfo.getUid());
        mPoint.setText("积分：" + mMenberInfo.getPoint());
        mCoin.setText("游币：" + mMenberInfo.getCoin());
        // Glide.with(this) ties the avatar load to this activity's lifecycle.
        Glide.with(this).load(mMenberInfo.getImage()).into(mAvatar);
        if (mMenberInfo.getSign() == 1) {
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
        setData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new dialog for the matching list; the moreGiftDialog field keeps only
        // the most recent one.
        switch (v.getId()){
            case R.id.tv_more_fuli:
                moreGiftDialog= new MoreGiftDialog(this,mGifeList);
                moreGiftDialog.show();
                break;
            case R.id.tv_more_xianshi:
                moreGiftDialog= new MoreGiftDialog(this,mLimitGifeList);
                moreGiftDialog.show();
                break;
        }
    }

    /**
     * Both branches lay content out under the status bar. With true, the light-status-bar flag is
     * added, which draws dark status icons; with false, LAYOUT_STABLE is added instead. onCreate
     * passes true.
     */
    @Override
    public void setAndroidNativeLightStatusBar(boolean dark) {
        View decor = getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

}
