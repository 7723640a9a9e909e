/*
 * Shows the current member's ID, points, coins, avatar and sign-in state above four tabbed
 * fragments chosen through a RadioGroup. onCreate wires the click handlers, adds the first tab,
 * registers with EventManager and fills the header through setData. A successful sign-in refreshes
 * member info and broadcasts MENBERINFO_UPDATE; onMessageEvent receives that message on the main
 * thread and calls setData again. Registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.cynoren.gameBox.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.MenberInfo;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.fragment.ShopGoodsFragment;
import com.cynoren.gameBox.ui.fragment.ShopRecordFragment;
import com.cynoren.gameBox.ui.fragment.ShopRuleFragment;
import com.cynoren.gameBox.ui.fragment.ShopTaskFragment;
import com.cynoren.gameBox.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ShopActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the four tab fragments in the order that onCheckedChanged maps its button ids to:
     * goods, task, record, rule.
     */
    private List<Fragment> mFragments;
    private RadioGroup mRadioGroup;
    /**
     * The fragment on screen now; switchFragment hides it before showing the next and then
     * replaces it.
     */
    private Fragment thisFg;//当前Fragment

    private TextView mUid;
    private TextView mPoint;
    private TextView mCoin;
    private Button mSign;
    private ImageView iv_back;
    private RelativeLayout rl_title;
    private ImageView mAvatar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        mRadioGroup = findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(this);
        // Must run before any checked change is handled, since onCheckedChanged indexes into
        // mFragments.
        initFragments();
        mUid = findViewById(R.id.txt_person_uid);
        mPoint = findViewById(R.id.txt_person_point);
        mCoin = findViewById(R.id.txt_person_coin);
        mSign = findViewById(R.id.btn_person_sign);
        rl_title = findViewById(R.id.rl_title);
        iv_back = findViewById(R.id.back);
        mAvatar = findViewById(R.id.iamge_person_avatar);
        TextView tv_title = findViewById(R.id.tv_title);

        findViewById(R.id.btn_shop_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts ChargeActivity on top of this screen without finishing it, so returning
                // lands here again.
                startActivity(new Intent(ShopActivity.this,ChargeActivity.class));
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called on the main thread, and the reply is parsed right away. Any failure,
                // including a reply that is not JSON, prints a stack trace and shows a failure
                // toast.
                String result = GameService.signIn();
               
                try{
                    // The reply must be a JSON object with an int "code" and a string "msg"; a
                    // missing key throws and ends in the failure toast below.
                    JSONObject root = new JSONObject(result);
                    int code = root.getInt("code");
                    String msg = root.getString("msg");
                    if(code == 1){
                        // The value is not used, but getString throws when "data" is missing, so a
                        // reply with code 1 and no data is treated as a failure.
                        root.getString("data");
                        Toast.makeText(ShopActivity.this,"签到成功!",Toast.LENGTH_SHORT).show();
                        // The button is disabled at once so it cannot be tapped again; its text
                        // changes only when setData runs after the update message.
                        mSign.setEnabled(false);
                        ControlCenter.getInstance().requestMenberInfo();
                        EventMessage message = EventManager.getMessage();
                        // This activity is itself registered, so the broadcast comes back through
                        // onMessageEvent, which rereads member info into the header.
                        message.setCode(MessageCode.MENBERINFO_UPDATE);
                        EventManager.sendMessage(message);
                    }else{
                        Toast.makeText(ShopActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(ShopActivity.this,"签到失败",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Registered after setup so that an incoming update can safely call setData on views that
        // already exist.
        EventManager.register(this);
        setData();
        setStatusBarHight();
    }

    /**
     * On KitKat and later the title bar is made taller and padded at the top by the status bar
     * height, so its contents sit below the status bar. For example, a 48 px title with a 24 px
     * status bar becomes 72 px tall with 24 px more top padding.
     */
    private void setStatusBarHight(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setStatusBarColor(this, 0xfbab32);
            ViewGroup.LayoutParams lp = rl_title.getLayoutParams();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            lp.height+=statusBarHeight;
            rl_title.setPadding(rl_title.getPaddingLeft(),rl_title.getPaddingTop()+statusBarHeight,rl_title.getPaddingRight(),rl_title.getPaddingBottom());
            rl_title.setLayoutParams(lp);


        }
    }

    /**
     * Reads the cached member info, asks ControlCenter to request it when nothing is cached, and
     * then reads it again. A sign value of 1 shows the button as already signed in and disabled;
     * any other value re-enables it.
     */
    private void setData() {
        MenberInfo info = ControlCenter.getInstance().getMenberInfo();
        if(info == null){
            ControlCenter.getInstance().requestMenberInfo();
            info = ControlCenter.getInstance().getMenberInfo();
        }
        mUid.setText("ID:"+info.getUid());
        mPoint.setText("积分："+info.getPoint());
        mCoin.setText("游币："+info.getCoin());
        // Glide.with(this) ties the avatar load to this activity's lifecycle.
        Glide.with(this).load(info.getImage()).into(mAvatar);
        if(info.getSign() == 1) {
            mSign.setEnabled(false);
            mSign.setText("已签到");
        }else{
            mSign.setEnabled(true);
            mSign.setText("签到");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(ShopGoodsFragment.newInstance());
        mFragments.add(ShopTaskFragment.newInstance());
        mFragments.add(ShopRecordFragment.newInstance());
        mFragments.add(ShopRuleFragment.newInstance());
        // Only the first tab is added at start; the others are added the first time they are
        // selected. replace drops the tabs a recreated screen got back from its saved state.
        thisFg = mFragments.get(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.shop_layout_fragment,thisFg).commit();

    }

    /**
     * Selecting the current tab does nothing. A tab is added the first time it is shown and only
     * shown after that, and no fragment is removed, so each tab keeps its state. For example,
     * going goods → task adds task and hides goods; going back hides task and shows goods again.
     */
    private void switchFragment(Fragment fg){
        //判断是否当前Tab
        if(thisFg != fg){
            if(!fg.isAdded()){
                getSupportFragmentManager().beginTransaction().hide(thisFg).add(R.id.shop_layout_fragment,fg).commit();
            }else{
                getSupportFragmentManager().beginTransaction().hide(thisFg).show(fg).commit();
            }
            thisFg = fg;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the four tab buttons fall through and leave the current tab as it is.
        switch(checkedId) {
            case R.id.btn_0: //游戏商城
                switchFragment(mFragments.get(0));
                break;
            case R.id.btn_1: //积分任务
                switchFragment(mFragments.get(1));
                break;
            case R.id.btn_2: //兑换记录
                switchFragment(mFragments.get(2));
                break;
            case R.id.btn_3: //兑换规则
                switchFragment(mFragments.get(3));
                break;
        }
    }


    /**
     * Runs on the main thread because setData writes to views; messages with any other code are
     * only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        LogUtil.i("ShopActivity:onMessageEvent");
        if(event.getCode() == MessageCode.MENBERINFO_UPDATE ){
            setData();
        }

    }
}
