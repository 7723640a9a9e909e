/*
 * Builds the floating-ball home panel as a dialog anchored to the bottom of the screen. onCreate
 * binds the views, shows the nickname and coin balance, wires the menu entries to onClick, and
 * registers this instance in ControlUI so the message dialogs can reopen it and refresh its
 * badges. setRedPointState decides which badges appear from per-user preference values, the
 * baseInfo wallet flag and FloatMessageManager's unread count; onClick updates those same
 * preferences and then calls it again. baseInfo is first set in onCreate, so setRedPointState and
 * the onClick branches that read baseInfo.login depend on onCreate having run.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.ChannelSDK;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.SDKTools;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.Activity.WebViewActivity;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.login.BindingDialog;
import com.sdk.inner.ui.view.BadgeView;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

import org.json.JSONObject;

/**
 * 介绍：悬浮界面
 */

public class FloatHomeDialog extends Dialog implements View.OnClickListener {


    //悬浮球用户信息页面
    private FloatUserDialog floatUserDialog;
    //公众号
    private FloatGZHDialog floatGZHDialog;
    //消息列表
    private FloatMessageListDialog floatMessageListDialog;
    //根据游戏状态判断
    private LinearLayout ll_menu_2;
    //微信公众号
    private TextView tv_gzh;

    private TextView tv_exit;//退出登录

    private TextView tv_vip;//VIP


    //红点
    private BadgeView walletRed;
    private BadgeView gzhRed;
    private BadgeView accountRed;

    //绑定手机
    private BindingDialog mBindingDialog;

    //身份验证
    private IDVerifyDialog mIDVerifyDialog;


    //标记是否点击了用户页面，做用户信息更新用
    private boolean clickUserInfo = false;

    /**
     * The dialog style is looked up by name at runtime through ResourceUtil; mContext is kept
     * because window sizing, preferences and activity starts all go through it.
     */
    public FloatHomeDialog(Context context) {
        //使用自定义全屏dialog
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_home"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//去除背景
        // Window size depends on orientation: landscape fills the screen, portrait fills the width
        // and wraps the height, and any other orientation value keeps the size the style gives.
        int orientation = mContext.getResources().getConfiguration().orientation;
        //横屏全屏显示，竖屏高度自适应
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        getWindow().setGravity(Gravity.BOTTOM);//底部显示

        //设置用户名称
        mAcount = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "floatview_title_account"));
        // The nickname is read only here in onCreate; this class never sets it again.
        mAcount.setText(ControlCenter.getInstance().getBaseInfo().nickName);


        //钱包红点
        walletRed = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "float_icon_wallet_red"));
        //公众号红点
        gzhRed = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "float_icon_gongzhonghao_red"));
        //账号红点
        accountRed = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "float_icon_account_red"));


        //消息红点
        messageRed = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "float_icon_message_red"));

        //钱包入口
        mRelativeWallet = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "rl_menu_wallet"));

        //退出登录
        tv_exit = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "float_btn_exit"));
        //钱包和公众号
        ll_menu_2 = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "ll_menu_2"));
        //公众号
        tv_gzh = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "float_tv_gzh"));

        //VIP
        tv_vip = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "tv_vip"));

        //游币购买
        tv_buy_youbi = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "tv_buy_youbi"));
        //游币数量
        tv_youbi_balance = findViewById(ResourceUtil
                .getIdResIDByName(getContext(), "tv_youbi_balance"));

        //显示游币
        tv_youbi_balance.setText("剩余游币：" + FloatMessageManager.getInstance().mUserBalance.getCoin());

        //点击外部不取消
        setCanceledOnTouchOutside(false);
        // Registering here lets FloatMessageListDialog and FloatMessageContentDialog reshow this
        // panel when they close, and lets the list dialog call setRedPointState after a message is
        // first read.
        ControlUI.getInstance().mFloatHomeDialog = this;
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close"))
                .setOnClickListener(this);//关闭浮窗
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_gzh"))
                .setOnClickListener(this);//公众号
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_service"))
                .setOnClickListener(this);//智能客服
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_wallet"))
                .setOnClickListener(this);//钱包入口
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_message"))
                .setOnClickListener(this);//消息
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_account"))
                .setOnClickListener(this);//切换账号
        tv_buy_youbi.setOnClickListener(this);//游币充值
        tv_exit.setOnClickListener(this);//退出登录
        tv_gzh.setOnClickListener(this);//公众号点击

        tv_vip.setOnClickListener(this);//vip

        tv_gzh.setText(Html.fromHtml("<u>公告：关注公众号，无限活动，无限礼品</u>"));
        // baseInfo must be assigned before setRedPointState runs below, because that method builds
        // preference keys from baseInfo.login.
        baseInfo = ControlCenter.getInstance().getBaseInfo();
        initData();

        //设置红点显示规则
        setRedPointState();
    }


    /**
     * Snapshot of the current user from ControlCenter; its login id from getU is appended to every
     * preference key in this class, so badge counters and flags are kept per account.
     */
    private BaseInfo baseInfo;//用户信息
    /**
     * 设置红点显示策略
     * 1.账号红点：累计点击切换账号，3次后不再显示
     * 2.钱包红点：根据用户信息 showRedPoint 显示
     * 3.公众号红点：有缓存标记就显示，点击打开公众号弹窗后消除
     * 4.消息红点：有未读消息时显示未读个数
     */
    private int redPointTimes = 0;//红点图标显示次数和红点草单个显示个数相同
    /**
     * In-memory copy of this user's account-click counter, loaded by setRedPointState; onClick
     * pre-increments it and writes it back, so its value follows the stored counter.
     */
    private int bindPhoneState;//绑定手机次数

    /**
     * Recomputes each badge from its source and counts the visible ones. Example: a stored account
     * counter of 2 keeps the account badge visible; one more account click stores 3, and from then
     * on the badge stays hidden for that user.
     */
    public void setRedPointState() {
        redPointTimes = 0;
        if (CommonFunctionUtils.getIntKeyForValue(mContext, BINGPHONE_COUNTER + baseInfo.login.getU()) >= 3) {
            accountRed.setVisibility(View.GONE);
        } else {
            accountRed.setVisibility(View.VISIBLE);
            redPointTimes++;//个数++
        }
        //账号红点,没点一次切换账号，就减少一个红点
        bindPhoneState = CommonFunctionUtils.getIntKeyForValue(mContext, BINGPHONE_COUNTER + baseInfo.login.getU());

        if (bindPhoneState >= 3) {
            accountRed.setVisibility(View.GONE);
        } else {
            accountRed.setVisibility(View.VISIBLE);
            redPointTimes++;//个数++
        }

        //钱包红点
        if (baseInfo.showRedPoint) {
            walletRed.setVisibility(View.VISIBLE);
            redPointTimes++;//个数++
        } else {
            walletRed.setVisibility(View.GONE);
        }
        //公众号红点
        if (CommonFunctionUtils.getStringKeyForBoolValue(mContext, WX_GONGZHONGHAO + baseInfo.login.getU())) {
            gzhRed.setVisibility(View.VISIBLE);
            redPointTimes++;//个数++
        } else {
            gzhRed.setVisibility(View.GONE);
        }

        //是否显示钱包
        String zhangwan_type = SDKTools.getMetaData(mContext, "zhangwan_type");
        if (zhangwan_type.equals("0")) {
            mRelativeWallet.setVisibility(View.GONE);
            ll_menu_2.setVisibility(View.GONE);
        }

        //消息红点
        if (FloatMessageManager.getInstance().getNewMessageSize() > 0) {
            redPointTimes++;
            messageRed.setVisibility(View.VISIBLE);
            messageRed.setBadgeText(FloatMessageManager.getInstance().getNewMessageSize());
        } else {
            messageRed.setVisibility(View.GONE);
        }

    }

    private TextView mAcount;//用户名称


    private TextView tv_buy_youbi;//游币充值
    private TextView tv_youbi_balance;//游币余额
    private RelativeLayout mRelativeWallet;//钱包入口

    private Context mContext;

    /**
     * Re-reads the user snapshot so baseInfo reflects ControlCenter's current value.
     */
    private void initData() {
        baseInfo = ControlCenter.getInstance().getBaseInfo();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the panel closes, FloatWindowManager is asked to update its red state, so badge
        // changes made here can reach the floating button.
        FloatWindowManager.getInstance().updateRedState();
    }

    /**
     * 停止时刷新悬浮按钮
     */
    @Override
    protected void onStop() {
        super.onStop();
        FloatWindowManager.getInstance().updateView();
    }

    /**
     * 点击事件处理
     *
     * @param view
     */

    @Override
    public void onClick(View view) {
        // Ids are resolved by name for each comparison, because this dialog looks up its layout
        // ids through ResourceUtil; the branches are tested in order and the first match handles
        // the click.
        if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {//关闭浮窗首页界面
            dismiss();
        } else if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_gzh") || view.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_tv_gzh")) {
            //弹出公众号
            if (floatGZHDialog == null) {
                // Created once and reused on later clicks; its window is sized and given bottom
                // gravity before the first show.
                floatGZHDialog = new FloatGZHDialog(mContext);
                floatGZHDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                floatGZHDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            floatGZHDialog.show();
            // Storing false clears this user's official-account flag, and the setRedPointState
            // call that follows hides the badge at once.
            CommonFunctionUtils.setSharePreferences(mContext, WX_GONGZHONGHAO + baseInfo.login.getU(), false);
            //弹出公众号代表看过了，关闭红点
            setRedPointState();
        } else if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_service")) {//智能客服
            // The chat screen receives its page address in the "address" extra, with sobotServer
            // appended as the channel id; FLAG_ACTIVITY_NEW_TASK allows the start from a context
            // that may not be an Activity.
            Intent intent = new Intent(mContext, SobotMainActivity.class);
            String sobotServer="10";

            intent.putExtra("address", "https://chat.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_SYSNUM&channelid=" + sobotServer);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } else if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_wallet")) {//钱包入口,用webView显示用户账户界面

            // The reward check returns a JSON string on the calling thread. Status "200" with
            // data.is_allow "1" opens WebViewActivity on the WALLET_URL string resource; any other
            // case shows data.msg in a toast. Example: status 200 with is_allow "0" only shows the
            // toast.
            String s = new LoginService().checkUserReward();
            // Bad JSON or a missing field lands in the catch block, which does nothing, so the
            // click then has no visible result.
            try {
                JSONObject jsonObject = new JSONObject(s);
                String state = jsonObject.getString("status");
                if (state.equals("200")) {
                    JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                    String msg = jsonObjectData.getString("msg");
                    String is_allow = jsonObjectData.getString("is_allow");
                    String index = jsonObjectData.getString("index");
                    //判断是否可以显示钱包页面
                    if (is_allow.equals("1")) {
                        //获取地址
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mContext.getString(ResourceUtil.getStringResIDByName(getContext(), "WALLET_URL")));
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    JSONObject data = jsonObject.optJSONObject("data");
                    String msg = data.getString("msg");
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }

        } else if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_btn_exit")) {//退出登录
            // Logout is handed to ChannelSDK; this panel does not dismiss itself here.
            ChannelSDK.getInstance().wdLogout();
        } else if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_message")) {//消息
            // A new list dialog is built on each click, so it reads the news list from
            // FloatMessageManager afresh every time; the setRedPointState call that follows uses
            // the unread count as it stands when the list opens.
            floatMessageListDialog = new FloatMessageListDialog(mContext);
            floatMessageListDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            floatMessageListDialog.getWindow().setGravity(Gravity.BOTTOM);
            floatMessageListDialog.show();
            setRedPointState();//重置红点逻辑
        } else if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_account")) {//切换账号
            // The pre-increment stores the new count, for example 2 becomes 3; at 3 or more,
            // setRedPointState keeps the account badge hidden.
            CommonFunctionUtils.setSharePreferences(mContext, BINGPHONE_COUNTER + baseInfo.login.getU(), ++bindPhoneState);
            //刷新红点
            setRedPointState();
            // The user dialog is created once and reused, with its window sized before the first
            // show.
            if (floatUserDialog == null) {
                floatUserDialog = new FloatUserDialog(mContext);
                floatUserDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                floatUserDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            floatUserDialog.show();
        } else if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "tv_buy_youbi")) {//充值游戏币
            LogUtil.d("充值游戏币点击");
            // When no pay URL is cached, getCenterUrl is called first; the ACTION_VIEW intent then
            // opens whatever mBoxPayUrl holds at that moment, in an app that can handle it.
            if (TextUtils.isEmpty(FloatMessageManager.getInstance().mBoxPayUrl)) {
                FloatMessageManager.getInstance().getCenterUrl(getContext());
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(FloatMessageManager.getInstance().mBoxPayUrl);
            intent.setData(content_url);
            mContext.startActivity(intent);

            LogUtil.d("充值页面：" + FloatMessageManager.getInstance().mBoxPayUrl);
        } else if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "tv_vip")) {//vip
            Toast.makeText(mContext, "功能开发中...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Preference key prefixes; the user's login id is appended so each account keeps its own flag
     * and counter.
     */
    public static final String WX_GONGZHONGHAO = "WX_GONGZHONGHAO";//微信公众号
    public static final String BINGPHONE_COUNTER = "BINGPHONE_COUNTER";//切换账号计数器


    private BadgeView messageRed;//消息红点显示



    /**
     * Refreshes only the message badge from the current unread count and leaves the other badges
     * as they are.
     */
    public void updateMessageIcon() {
        if (FloatMessageManager.getInstance().getNewMessageSize() > 0) {
            redPointTimes++;
            messageRed.setVisibility(View.VISIBLE);
            messageRed.setBadgeText(FloatMessageManager.getInstance().getNewMessageSize());
        } else {
            messageRed.setVisibility(View.GONE);
        }
    }
}
