/*
 * Runs the app's main screen: a five-page pager with swiping off, driven by a row of bottom tab
 * views, plus a floating download progress ball and a message red dot. onCreate starts the game
 * SDK first, asking for permissions if needed and showing a loading dialog. It then binds views,
 * wires listeners, builds the pager and selects tab 0 by simulating a tap. Every tab tap goes
 * through onClick, which maps the tapped child's position in bottom_container to a pager page.
 * GameDownloadManager callbacks drive the floating ball, and an EventBus login-success event
 * closes the loading dialog, checks for updates and shows the guide. The static bottom_container
 * and mainActivity fields let other code reach this screen, for example through selectedTab.
 */
package com.cynoren.gameBox.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;

import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.cynoren.gameBox.DingdingApplication;
import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.ConfigBean;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.bean.RedPointBean;
import com.cynoren.gameBox.callback.IMessageRedCallback;
import com.cynoren.gameBox.controler.AppManager;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.download.GameDownloadManager;
import com.cynoren.gameBox.download.IDownloadCallback;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.manager.FollowManager;
import com.cynoren.gameBox.manager.FuliMessageManager;
import com.cynoren.gameBox.sdk.impl.Channel_gameSDK;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.dialog.loadingdialog.view.LoadingDialog;
import com.cynoren.gameBox.ui.floatwindow.FloatWindowManager;
import com.cynoren.gameBox.ui.fragment.MainClassifyFragment;
import com.cynoren.gameBox.ui.fragment.MainIndexFragment;
import com.cynoren.gameBox.ui.fragment.MainMessageFragment;
import com.cynoren.gameBox.ui.fragment.MainPersionalFragment;
import com.cynoren.gameBox.ui.view.NoScrollViewPager;
import com.cynoren.gameBox.ui.view.RundProgressBar;
import com.cynoren.gameBox.update.UpdateManager;
import com.cynoren.gameBox.utils.GlideUtils;
import com.cynoren.gameBox.utils.GuideUtils;
import com.cynoren.gameBox.utils.PreferenceUtil;
import com.bumptech.glide.Glide;
import com.chinagame.yegameSdk.yegame.SDKTools;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;
import com.liji.circleimageview.CircleImageView;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主类
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, IDownloadCallback, IMessageRedCallback {
    private FragmentTransaction transaction = null;
    /**
     * Static so selectedTab can use it without an instance; reassigned on every initView call, so
     * it refers to the most recently created MainActivity.
     */
    public static LinearLayout bottom_container;

    private RadioButton rb_home;

    private RelativeLayout rl_home_gray;
    private ImageView iv_home_selected;
    private ImageView iv_fast_start;
    private NoScrollViewPager mainViewPager;
    private Fragment thisFg;
    private List<GameBean> recentGames;
    /**
     * Replaced by the game RecentActivity returns in onActivityResult.
     */
    private GameBean selectedGameBean;
    private ArrayList<ShapeBadgeItem> badgeItemList = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    /**
     * Set to true each time Channel_gameSDK init is started.
     */
    private boolean isRequest;

    /**
     * Request code for opening RecentActivity; onActivityResult accepts a result only when it
     * carries this code together with result code 2021, which RecentActivity sets on back press.
     */
    private int FAST_REQUEST_CODE = 2020;
    private List<Fragment> mFragments;

    private boolean mBackKeyPressed = false;
    private ArrayList<BottomNavigationItem> mBottomNavigationItemList = new ArrayList<>();
    /**
     * All of its pending callbacks and messages are dropped when a login-success event arrives.
     */
    private Handler mHandler = new Handler();

    private RelativeLayout mRlDownloadFloat;
    private CircleImageView mIvDownloadFloatIcon;
    private ImageView mIvDownloadPause;
    private RundProgressBar mDownloadPb;
    /**
     * The download shown in the floating ball; progress resolves it again from downloadGameList by
     * task URL whenever it is null or its status is not 1.
     */
    private GameBean mFirstDownLoadGameben;
    private ImageView mIvMessageRedPoint;

    public static MainActivity mainActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the SDK starts so onMessageEvent can receive the login-success event;
        // unregistered in onDestroy.
        EventManager.register(this); // 注册EventBus
        setContentView(R.layout.activity_mian);
        // May show a LoadingDialog and start SDK init, or request permissions instead; the dialog
        // is closed later in onMessageEvent.
        initSdk();
        DingdingApplication.setMainActivity(this);
        // Order matters: initView binds the views that initListener, initBottomClick and
        // initFragments dereference, so calling any of them earlier would hit null fields.
        initView();  // 初始化界面
        initListener();
        initBottomClick();
        initFragments();
        GameDownloadManager.getInstance().init(this);
        mainActivity = this;
        FloatWindowManager.getInstance().initFloatWindow(this);
        LogUtil.d("MainActivity onCreate");
        // Lets FuliMessageManager show and hide the message red dot through redPointCallback and
        // cancelRed.
        FuliMessageManager.setMessageRedCallback(this);
    }

    private void initListener() {
        iv_fast_start.setOnClickListener(this);
        // Feeds progress, paused and completed events into the floating ball; removed again in
        // onDestroy.
        GameDownloadManager.getInstance().addDownloadCallback(this);
        mRlDownloadFloat.setOnClickListener(this);
    }


    /**
     * Finds the game in the index result's play list whose name equals the stored selected_game
     * preference; if several match, the last one wins.
     */
    private void initData(Context context) {
        recentGames = ControlCenter.getInstance().getIndexResult(context).getPlay();
        String selectedGameName = PreferenceUtil.getString(this, "selected_game");
        for (int i = 0; i < recentGames.size(); i++) {
            GameBean bean = recentGames.get(i);
            if (bean.getGame_name().equals(selectedGameName)) {
                selectedGameBean = bean;
            }
        }
    }


    private void initView() {
        rb_home = findViewById(R.id.rb_home);
        // Its children are the tab views; each child's position, 0 to 4, is also the pager page
        // index used by onClick and changeUI.
        bottom_container = findViewById(R.id.main_bottome_switcher_container);
        iv_fast_start = findViewById(R.id.iv_fast_start);
        rl_home_gray = findViewById(R.id.rl_home_gray);
        iv_home_selected = findViewById(R.id.iv_home_selected);

        mRlDownloadFloat = findViewById(R.id.rl_download_float);
        mIvDownloadFloatIcon = findViewById(R.id.iv_download_float_icon);
        mIvDownloadPause = findViewById(R.id.iv_download_float_pause);
        mDownloadPb = findViewById(R.id.pb_download_float);
        mIvMessageRedPoint = findViewById(R.id.iv_message_red_point);
        Glide.with(this).load(R.mipmap.fast_game).into(iv_fast_start);
        mainViewPager = findViewById(R.id.main_view_pager);
    }

    private void initBottomClick() {
        int childCount = bottom_container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child is cast to RelativeLayout, so every tab in the layout must be one or this
            // throws ClassCastException.
            RelativeLayout childAt = (RelativeLayout) bottom_container.getChildAt(i);
            childAt.setOnClickListener(this);
        }

    }

    private void init() {
        // Called after each login success.
        requestSdkConfig();
    }

    /**
     * 请求sdk配置信息
     */
    private void requestSdkConfig() {
        // Passes the SDK config list to UpdateManager, which uses it to check for an app update.
        ArrayList<ConfigBean> list = GameService.sdkConfig(this);
        UpdateManager.getInstance().checkUpdate(this, list);
    }

    private void initFragments() {
        initViewPager();
        // Simulates a tap on the first tab so onClick runs the full tab-0 path, including the home
        // highlight that onTabClick skips.
        onClick(bottom_container.getChildAt(0));
    }


    /**
     * The fast-start button and tab position 2 both open RecentActivity for a result with a
     * bottom-up animation and leave the current tab unchanged. The download ball opens
     * DownloadActivity. Any other view is treated as a tab: tapping the fourth child gives index
     * 3, which clears the red dot through the registered callback, notifies follow status and
     * shows page 3.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fast_start) { //快速开始
            Intent intent = new Intent(this, RecentActivity.class);
            startActivityForResult(intent, FAST_REQUEST_CODE);
            overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
            return;
        } else if (v.getId() == mRlDownloadFloat.getId()) {
            startActivity(new Intent(this, DownloadActivity.class));
        } else { // 正常切换fragment效果
            int index = bottom_container.indexOfChild(v);
            if (index == 2) { //快速开始
                Intent intent = new Intent(this, RecentActivity.class);
                startActivityForResult(intent, FAST_REQUEST_CODE);
                overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                return;
            }
            // Stops all video players whenever a tab other than home is chosen, so home-page
            // videos do not keep playing behind other pages.
            if (index != 0) { // 释放视频
                Jzvd.releaseAllVideos();
            }
            if (index == 3) { // 消息
                if (FuliMessageManager.mMessageRedCall != null) {
                    FuliMessageManager.mMessageRedCall.cancelRed();
                }
                if (FollowManager.mFollowCallback != null) {
                    FollowManager.mFollowCallback.followStatusChange();
                }
            }
            // Disables the chosen tab's views so it shows its selected look and does not fire its
            // click listener again.
            changeUI(index);
            Log.e("TAG", "index = " + index);
            // false switches pages with no scroll animation.
            mainViewPager.setCurrentItem(index, false);
            // Home has its own highlighted image; every other tab hides it and shows the gray home
            // block instead.
            if (index == 0) { // 首页 高亮
                iv_home_selected.setVisibility(View.VISIBLE);
                rl_home_gray.setVisibility(View.GONE);
            } else {  // 其他tab 灰色
                iv_home_selected.setVisibility(View.GONE);
                rl_home_gray.setVisibility(View.VISIBLE);
            }
        }
    }



    private void initViewPager() {
        mainViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Positions 1 and 2 both get a MainClassifyFragment; onClick never shows page 2
                // because tab index 2 returns early to open RecentActivity.
                switch (position) {
                    case 0: // 首页
                        return new MainIndexFragment();
                    case 1: // 分类
                    case 2: // 快速开始
                        return new MainClassifyFragment();
                    case 3: // 消息
                        return new MainMessageFragment();
                    case 4: // 我的
                        return new MainPersionalFragment();
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 5;
            }
        });

        // With 5 pages, a limit of 4 keeps every created page alive, so switching tabs does not
        // recreate fragments.
        mainViewPager.setOffscreenPageLimit(4); // 设置缓存页面
        // Selects page 0 as soon as the adapter is set; initFragments then repeats this through
        // onClick.
        onTabClick(bottom_container.getChildAt(0));
    }


    /**
     * Enables every tab except the selected one, walking each tab's children through setEnable. It
     * then passes true to setAndroidNativeLightStatusBar for tabs 1, 3 and 4, and false for tabs 0
     * and 2.
     */
    private void changeUI(int index) {
        for (int i = 0; i < bottom_container.getChildCount(); i++) {
            View child = bottom_container.getChildAt(i);
            if (i == index) {
                setEnable(child, false);
            } else {
                setEnable(child, true);
            }
        }
        if (index == 1 || index == 3 || index == 4) { // 白色状态栏
            setAndroidNativeLightStatusBar(true);
        } else {
            setAndroidNativeLightStatusBar(false);
        }
    }

    /**
     * Switches pages like onClick's tab path, but skips the video release, red-dot, follow and
     * home-highlight steps.
     */
    public void onTabClick(View v) {
        int index = bottom_container.indexOfChild(v);
        changeUI(index);
        mainViewPager.setCurrentItem(index, false);
    }

    /**
     * Sets the enabled state on the view and, depth first, on all of its descendants.
     */
    private void setEnable(View view, boolean enable) {
        view.setEnabled(enable);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int index = 0; index < childCount; index++) {
                setEnable(viewGroup.getChildAt(index), enable);
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long firstTime = 0;

    @Override
    public void onBackPressed() { // 双击退出
        // A full-screen video takes the press first and only leaves full screen.
        if (Jzvd.backPress()) {
            return;
        }
        // Example: a toast at 10000 ms and a press at 11500 ms are 1500 ms apart, so the app
        // exits; a press at 12600 ms is 2600 ms apart and shows the toast again.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;//更新firstTime
        } else {                                                                                    //两次按键小于2秒时，退出应用
            AppManager.AppExit(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback while the screen is not in front.
        Jzvd.releaseAllVideos();
        LogUtil.d("MainActivity onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("MainActivity onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Snapshot of the red-point state taken on every stop.
        redPointState = ControlCenter.getInstance().redPoint();
    }

    private RedPointBean redPointState;

    /**
     * Runs on the main thread. On login success it closes any loading dialog, drops pending
     * handler work, checks for updates through init and shows the guide. On logout success it
     * starts SDK login again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        LogUtil.i("MainActivity:onMessageEvent");
        if (eventMessage.getCode() == MessageCode.LOGIN_SUCCESS) {
            if (mLoadingDialog != null) {
                mLoadingDialog.close();
            }
            mHandler.removeCallbacksAndMessages(null);
            init();
            showGuideView();
        } else if (eventMessage.getCode() == MessageCode.LOGOUT_SUCCESS) { // 切换账号
            Channel_gameSDK.getInstance().login();
        }
    }


    public void showGuideView() {
        GuideUtils.showGuide(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only RecentActivity's back-press result; the gamebean extra can itself be null
        // when no game was selected there, which the null check below handles.
        if (requestCode == FAST_REQUEST_CODE && resultCode == 2021 && data != null) {
            selectedGameBean = (GameBean) data.getSerializableExtra("gamebean");
            if (selectedGameBean != null) {
                LogUtil.d("选择的游戏：" + selectedGameBean.getGame_name());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("Mainactivity onDestroy");
        // Undoes the registrations made in onCreate and initListener.
        EventManager.unregister(this);
        GameDownloadManager.getInstance().removeDownloadCallback(this);
        FloatWindowManager.getInstance().release();
    }



    /**
     * Simulates a tap on the tab at index, so onClick runs its full path and index 2 opens
     * RecentActivity. An index outside the container's children gives a null child and a
     * NullPointerException.
     */
    public static void selectedTab(int index){
        bottom_container.getChildAt(index).callOnClick();
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LogUtil.d("悬浮球进度：" + soFarBytes);
        if (mFirstDownLoadGameben == null || mFirstDownLoadGameben.getStatus() != 1) {
            for (int i = 0; i < GameDownloadManager.getInstance().downloadGameList.size(); i++) {
                if (GameDownloadManager.getInstance().downloadGameList.get(i).getSdk_url().equals(task.getUrl())) {
                    mFirstDownLoadGameben = GameDownloadManager.getInstance().downloadGameList.get(i);
                    break;
                }
            }
        }
        if (mFirstDownLoadGameben != null && mFirstDownLoadGameben.getSdk_url().equals(task.getUrl())) {
            // The icon is reloaded on every progress call, since the tracked game can change
            // between calls.
            GlideUtils.setImage(this, ApiConfig.CDN_URL + mFirstDownLoadGameben.getIcon(), mIvDownloadFloatIcon);
            mRlDownloadFloat.setVisibility(View.VISIBLE);
            // Total bytes are set before the current bytes so the progress bar scales the new
            // value against the right total.
            mDownloadPb.setTotalProgress(totalBytes);
            mDownloadPb.setProgress(soFarBytes);
        }
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Hides the ball when any task pauses, not only the tracked one.
        mRlDownloadFloat.setVisibility(View.GONE);
    }

    @Override
    public void completed(BaseDownloadTask task) {
        mRlDownloadFloat.setVisibility(View.GONE);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {

    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

    }

    @Override
    public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

    }


    /**
     * Does nothing when the inner platform ControlCenter reports it is already initialised. With
     * permission it shows the loading dialog and starts SDK init; without it, it asks for
     * permissions, and onRequestPermissionsResult starts init later.
     */
    private void initSdk() {
        LogUtil.i("start init");
        if (com.sdk.inner.platform.ControlCenter.getInstance().isInited()) {
            return;
        }
        LogUtil.i("start init 2");
        if (SDKTools.isPermission(this)) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setLoadingText("加载中...");
            mLoadingDialog.show();
            isRequest = true;
            Channel_gameSDK.getInstance().init(this);
        } else {
            SDKTools.checkPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        //根据返回的Code做相应处理
        if (requestCode == 100) {
            for (int i = 0; i < permissions.length; i++) {
                //判断是否获取了必须权限
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    break;
                }
            }
            // finish() above only marks the activity as finishing, so this check is what stops SDK
            // init after a denial.
            if (!isFinishing()) {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setLoadingText("加载中...");
                mLoadingDialog.show();
                isRequest = true;
                Channel_gameSDK.getInstance().init(this);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Platforms zw, mh and ll log in through LoginWebViewActivity using a URL from ControlCenter,
     * and no screen opens if that URL is empty. Every other platform calls SDK login on the UI
     * thread.
     */
    private void login() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setLoadingText("加载中...");
        mLoadingDialog.show();
        String platformId = com.sdk.inner.platform.SDKTools.getMetaData(this, "platform_id");
        if (platformId.equals("zw") || platformId.equals("mh") || platformId.equals("ll")) { // 这几个平台走网页登录
            String s = ControlCenter.getInstance().requestSDKPlatFormUrl(platformId);
            if (!TextUtils.isEmpty(s)) {
                Intent intent = new Intent(this, LoginWebViewActivity.class);
                intent.putExtra("login_url", s);
                startActivity(intent);
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Channel_gameSDK.getInstance().login();
                }
            });
        }
    }

    @Override
    public void redPointCallback() { // 显示小红点
        mIvMessageRedPoint.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancelRed() { // 取消小红点
        mIvMessageRedPoint.setVisibility(View.GONE);
    }
}
