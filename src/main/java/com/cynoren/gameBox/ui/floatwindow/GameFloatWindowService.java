/*
 * Shows a draggable floating ball with a shortcut menu and four picked-game icons over a
 * GameWebViewActivity, as a bound Service. onBind takes the activity from GameFloatWindowManager
 * and, a second later, builds the window parameters, inflates and binds the left layout, wires
 * listeners and adds the view; later shows and hides need that setup. FloatWindowBinder exposes
 * show (via message 101 on mHandler), hide, a red-point flag and a layout refresh. onTouch drags
 * the ball, snaps it to the nearer edge by swapping left and right layouts, and toggles the menu,
 * while timed animators slide it half off screen and back.
 */
package com.cynoren.gameBox.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.activity.ChargeActivity;
import com.cynoren.gameBox.ui.activity.FuliActtivity;
import com.cynoren.gameBox.ui.activity.GameWebViewActivity;
import com.cynoren.gameBox.ui.activity.MainActivity;
import com.cynoren.gameBox.ui.floatwindow.download.DownloadFloatWindowManager;
import com.cynoren.gameBox.utils.DimensionUtil;
import com.cynoren.gameBox.utils.GlideUtils;
import com.liji.circleimageview.CircleImageView;
import com.sdk.inner.sohot.SobotMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The service is its own click, touch and animation listener, so every rebound widget and every
 * tuck or reveal animator reports back into the same fields.
 */
public class GameFloatWindowService extends Service implements View.OnClickListener,
        View.OnTouchListener, Animator.AnimatorListener{
    private int tipWidth,tipHeight;
    private ViewGroup mTripView;
    private RelativeLayout rl_root;//根布局
    private RelativeLayout rl_float;//最外层布局
    private RelativeLayout rl_menu;//菜单列表
    private RelativeLayout rl_recommend;//精选列表
    private ImageButton ibtn_charge;//充值
    private ImageButton ibtn_kefu;//客服
    private ImageButton ibtn_home;//首页
    private ImageButton ibtn_gifts;//礼包
    private ImageButton ibtn_recomond;//推荐
    private ImageView ibtn_float;//浮动球
    //精选
    private ImageView iv_back;//返回按钮
    private CircleImageView iv_recommend_1;//精选游戏1
    private CircleImageView iv_recommend_2;//精选游戏2
    private CircleImageView iv_recommend_3;//精选游戏3
    private CircleImageView iv_recommend_4;//精选游戏4

    /**
     * Set only when a release snaps the ball; it picks which closed-ball background the menu-close
     * path applies.
     */
    private boolean isLeft;//悬浮窗位置,默认为右
    private WindowManager mWM;
    private Point mDisplaySize;
    private WindowManager.LayoutParams mParams;
    /**
     * The view currently attached to the window manager; setLeftLayout and setRightLayout replace
     * it, and every widget field below is re-pointed into whichever view it holds.
     */
    private View mView;// 浮动窗口需要绘制的布局
    private ViewGroup mView_right;//右边悬浮窗
    /**
     * Each side's layout is inflated once and then reused, so its panel visibility carries over
     * between swaps; the view inflated in initVariable is a separate left-layout instance from
     * mLeftView.
     */
    private View mRightView,mLeftView;//左右两侧布局
    private GameWebViewActivity mActivity;
    /**
     * Entries 0 to 3 map to iv_recommend_1 to iv_recommend_4; the list may be null or shorter,
     * which initRecommend and onClick both check.
     */
    private List<GameBean> yzjxList;//游戏精选列表

    private AnimationDrawable animationDrawable1;

    /**
     * When true, a touch first cancels any running tuck or reveal animator so the drag is not
     * fought by a translation; ACTION_DOWN sets it false only around the reveal call and restores
     * it right after.
     */
    private boolean isDownShowNot = true;
    /**
     * animatorSet slides the ball half off screen; animatorSetShow brings it back to a translation
     * of 0.
     */
    private AnimatorSet animatorSet, animatorSetShow;
    private ObjectAnimator translateAnimation  = null;
    private ObjectAnimator translateAnimationShow  = null;

    /**
     * Raw screen coordinates of the last handled touch point; each MOVE resets them, so disX and
     * disY are per-event deltas, not totals since the press.
     */
    private int startX,startY;//触摸起始坐标
    /**
     * isShowTotalFloatWindow holds 1 while fully shown and 0 while tucked; onAnimationStart flips
     * it with 1 minus the value.
     */
    private static final int SHOW_TOTAL_FLOAT_WINDOW = 1;//展示全部悬浮窗
    /**
     * 0x10 is 16, the value isShowRedPoint takes when the red point is on.
     */
    private static final int SHOW_RED_POINT = 0x10;//展示红点
    private static final int RED_PACK = 0x1000;
    /**
     * circleDrawable, leftDrawable and rightDrawable are loaded in initDrawable; floatIconOpen and
     * floatIconClose are loaded lazily on the first menu toggle.
     */
    private Drawable rightDrawable,leftDrawable,circleDrawable,floatIconOpen,floatIconClose,floatBg_left,floatBg_right;//浮动球
    private String floatType;//浮动球样式类型
    /**
     * Set when a press reveals a tucked ball or a drag past an edge tucks it; the following
     * ACTION_UP then returns early without snapping or toggling the menu.
     */
    private boolean isIntercept;
    private int isShowTotalFloatWindow;
    private int isShowRedPoint = 0;// 0:不展示红点；16：展示红点
    private static final int SHOW_NOT = 0;
    private static final int SHOW_RIGHT = 1;
    /**
     * When true at release, ACTION_UP hides the window instead of snapping it; hideFloatWindow
     * clears it.
     */
    private boolean isShouldRemove = false;
    /**
     * Becomes true once a MOVE passes the slop test and stops the release from toggling the menu;
     * ACTION_UP resets it.
     */
    private boolean isMove = false;
    private int floatState = SHOW_NOT;

    /**
     * Mirrors isShowRedPoint as a boolean; both are written only by setShowRedPoint.
     */
    private boolean isRedPoint;//是否展示红点


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // 101 is the only message handled, sent by FloatWindowBinder.show.
            if (what == 101) {
                showFloatWindow();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The manager's activity must be a GameWebViewActivity or this cast throws
        // ClassCastException.
        mActivity = (GameWebViewActivity) GameFloatWindowManager.getInstance().getActivity();
        // With no activity registered nothing is set up, yet a binder is still returned.
        if (null != mActivity && mActivity instanceof Activity) {
            // initView reads the window token from the activity's decor view, which has a token
            // only while attached; the order matters too, since initListener needs the widgets
            // found by initVariable and showFloatWindow needs mParams and mDisplaySize from
            // initView.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initView();
                    initVariable();
                    initListener();
                    showFloatWindow();
                }
            }, 1000);

        }
        LogUtil.d("FloatWindowService onBind");
        // A new binder object is returned on every bind.
        return new FloatWindowBinder();
    }


    @Override
    public boolean onUnbind(Intent intent) {

        // Unbinding leaves the floating view attached; nothing here removes it.
        return super.onUnbind(intent);
    }

    /**
     * Its methods are package-private, so only code in this package can drive the window through
     * it.
     */
    public class FloatWindowBinder extends Binder {
        /**
         * Showing goes through message 101 rather than a direct call, so addView happens on the
         * handler's thread whatever thread calls show.
         */
        void show() {
            Message message = new Message();
            message.what = 101;
            mHandler.sendMessage(message);
        }

        /**
         * Unlike show, hide runs at once on the caller's thread.
         */
        void hide() {
            hideFloatWindow();
        }

        /**
         * Only records the flag, in two fields.
         */
        void setRedPoint(boolean isRedPoint) {
            setShowRedPoint(isRedPoint);

        }

        void updateView() {
            GameFloatWindowService.this.updateView();
        }
    }

    /**
     * 初始化环境
     */
    private void initVariable() {
        // Starts on the left layout; the widget fields below all point into this first view until
        // a snap swaps layouts.
        mView = View.inflate(this, R.layout.float_window_left, null);
        ibtn_charge = mView.findViewById(R.id.ibtn_charge);
        ibtn_kefu = mView.findViewById(R.id.ibtn_kefu);
        ibtn_home = mView.findViewById(R.id.ibtn_home);
        ibtn_gifts = mView.findViewById(R.id.ibtn_gifts);
        ibtn_recomond = mView.findViewById(R.id.ibtn_recomond);
        ibtn_float = mView.findViewById(R.id.ibtn_float);
        rl_menu = mView.findViewById(R.id.rl_menu);
        rl_root = mView.findViewById(R.id.rl_float_root);
        rl_float = mView.findViewById(R.id.rl_float);
        rl_recommend = mView.findViewById(R.id.rl_recommend);
        iv_back = mView.findViewById(R.id.iv_back);
        iv_recommend_1 = mView.findViewById(R.id.iv_recommend_1);
        iv_recommend_2 = mView.findViewById(R.id.iv_recommend_2);
        iv_recommend_3 = mView.findViewById(R.id.iv_recommend_3);
        iv_recommend_4 = mView.findViewById(R.id.iv_recommend_4);


        // The picks come from ControlCenter; a null or short list just leaves the icons unset.
        yzjxList = ControlCenter.getInstance().getJingxuanList();
        initRecommend();
        initDrawable();
    }
    /**
     * 精选游戏显示图片
     */
    private void initRecommend(){
        // Needs at least four picks; any beyond four are ignored, and with fewer no icon is
        // loaded. Each address is ApiConfig.CDN_URL followed by the pick's icon path.
        if (yzjxList != null && yzjxList.size()>=4){
            GlideUtils.setImage(mActivity,ApiConfig.CDN_URL+yzjxList.get(0).getIcon(), iv_recommend_1);
            GlideUtils.setImage(mActivity,ApiConfig.CDN_URL+yzjxList.get(1).getIcon(), iv_recommend_2);
            GlideUtils.setImage(mActivity,ApiConfig.CDN_URL+yzjxList.get(2).getIcon(), iv_recommend_3);
            GlideUtils.setImage(mActivity,ApiConfig.CDN_URL+yzjxList.get(3).getIcon(), iv_recommend_4);
            LogUtil.d("推荐图片地址："+ApiConfig.CDN_URL+yzjxList.get(3).getIcon());
        }
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        ibtn_charge.setOnClickListener(this);
        ibtn_kefu.setOnClickListener(this);
        ibtn_home.setOnClickListener(this);
        ibtn_gifts.setOnClickListener(this);
        ibtn_recomond.setOnClickListener(this);
        ibtn_float.setOnTouchListener(this);
        ibtn_float.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_recommend_1.setOnClickListener(this);
        iv_recommend_2.setOnClickListener(this);
        iv_recommend_3.setOnClickListener(this);
        iv_recommend_4.setOnClickListener(this);
    }

    private void initView() {
        // The activity's WindowManager is used so the floating view becomes a child window of the
        // activity rather than a system overlay.
        mWM =  (WindowManager)mActivity.getSystemService(mActivity.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        mDisplaySize = new Point();
        // Display.getSize exists from API 13; older devices fall back to the deprecated getWidth
        // and getHeight.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            mWM.getDefaultDisplay().getSize(mDisplaySize);
        }else{
            mDisplaySize.x = mWM.getDefaultDisplay().getWidth();
            mDisplaySize.y = mWM.getDefaultDisplay().getHeight();
        }
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // NOT_FOCUSABLE keeps key input with the activity; NOT_TOUCH_MODAL lets touches outside
        // the ball pass to the window behind it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;


        mParams.format = PixelFormat.TRANSLUCENT;
        // An attached-dialog window must carry its parent's token, which is why the decor view's
        // token is set next.
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // 获取当前 Activity 的 Window 的 Token
        mParams.token = mActivity.getWindow().getDecorView().getWindowToken();
        // With START and TOP, x and y are offsets from the top-left corner, which the touch code
        // relies on: x equal to 0 means the left edge.
        mParams.gravity = Gravity.START | Gravity.TOP;     // 调整悬浮窗位置
        mParams.x =0;
        // showFloatWindow overwrites this y before adding the view; with a 1920 px display it
        // would be 960 + 100 = 1060.
        mParams.y = (mDisplaySize.y/2)+100;
    }

    /**
     * floatIconOpen and floatIconClose are not loaded here; onTouch loads them when the menu is
     * first toggled.
     */
    private void initDrawable() {
        circleDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.shape_circle_bg_wthite,null);
        leftDrawable =   ResourcesCompat.getDrawable(getResources(),R.mipmap.float_bg_left,null);
        rightDrawable =   ResourcesCompat.getDrawable(getResources(),R.mipmap.float_bg_right,null);
    }



    /**
     * 展示浮动窗口
     */
    public void showFloatWindow() {
        LogUtil.w("showFloatWindow1");
        // 添加mView
        mParams.x = 0;
        // Places the ball at the left edge, 175 dp above the vertical middle: with a 1920 px
        // display at density 3 that is 960 - 525 = 435.
        mParams.y = (mDisplaySize.y/2)-dip2px(175);
        try {
            LogUtil.w("showFloatWindow");
            // A previous tuck leaves translationX at half the width and alpha at 0.5, so the view
            // is reset before being added again.
            mView.setTranslationX(0.0f);
            mView.setRotation(0.0f);
            mView.setAlpha(1.0f);
            LogUtil.w("showFloatWindow-------------------------------------");
            // Adding a view that is already attached throws; the catch below logs it and leaves
            // the existing window as it is.
            mWM.addView(mView, mParams);
            // Measuring with UNSPECIFIED gives getMeasuredWidth a value before any layout pass,
            // which the tuck animation needs for its offset.
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Marks the ball fully shown and schedules a tuck three seconds later.
            isShowTotalFloatWindow = SHOW_TOTAL_FLOAT_WINDOW;
            updateViewLayoutToHide(3000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Both layouts use the same ids, so these cases serve whichever layout is attached.
        switch (v.getId()) {
            case R.id.ibtn_charge://充值
                Intent intent = new Intent(GameFloatWindowService.this,ChargeActivity.class);
                // A Service is not an Activity context, so every activity started from here needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ibtn_kefu://客服
                // The customer-service address is entry 5 of this list, so the list must hold at
                // least six entries or get throws.
                ArrayList<String> list  = GameService.getxieyi();
                Intent it = new Intent(GameFloatWindowService.this,SobotMainActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("address",list.get(5));
                startActivity(it);
                break;
            case R.id.ibtn_home://首页
                // Simulates a click on the first tab of MainActivity's static bottom bar, then
                // finishes the game activity so the main screen shows; bottom_container must
                // already be set.
                MainActivity.bottom_container.getChildAt(0).callOnClick();
                mActivity.finish();
                break;
            case R.id.ibtn_gifts://礼包
                Intent fuli = new Intent(GameFloatWindowService.this, FuliActtivity.class);
                fuli.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(fuli);
                break;
            case R.id.ibtn_recomond://推荐
                // The menu panel and the picks panel share the window; recommend and back swap
                // which one is visible.
                rl_menu.setVisibility(View.GONE);
                rl_recommend.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back:
                rl_menu.setVisibility(View.VISIBLE);
                rl_recommend.setVisibility(View.GONE);
                break;
            case R.id.iv_recommend_1:
                // The four icons are filled only from a list of four or more picks (initRecommend);
                // with fewer they start nothing.
                if (yzjxList == null || yzjxList.size() < 4) break;
                GameBean game = yzjxList.get(0);
                // H5 picks reload inside the current web view activity; other picks set up the
                // download float window on the activity and start the game with the service as
                // context.
                if (GameUtils.isH5Game(game)){
                    mActivity.reLoadUrl(game.getGeme_url(),game.getScreen());
                }else {
                    DownloadFloatWindowManager.getInstance().initFloatWindow(mActivity);
                    GameUtils.startGame(this, yzjxList.get(0));
                }
                break;
            case R.id.iv_recommend_2:
                if (yzjxList == null || yzjxList.size() < 4) break;
               game = yzjxList.get(1);
                if (GameUtils.isH5Game(game)){
                    mActivity.reLoadUrl(game.getGeme_url(),game.getScreen());
                }else {
                    DownloadFloatWindowManager.getInstance().initFloatWindow(mActivity);
                    GameUtils.startGame(this, yzjxList.get(1));
                }
                break;
            case R.id.iv_recommend_3:
                if (yzjxList == null || yzjxList.size() < 4) break;
               game = yzjxList.get(2);
                if (GameUtils.isH5Game(game)){
                    mActivity.reLoadUrl(game.getGeme_url(),game.getScreen());
                }else {
                    DownloadFloatWindowManager.getInstance().initFloatWindow(mActivity);
                    GameUtils.startGame(this, yzjxList.get(2));
                }
                break;
            case R.id.iv_recommend_4:
                if (yzjxList == null || yzjxList.size() < 4) break;
                game = yzjxList.get(3);
                if (GameUtils.isH5Game(yzjxList.get(3))){
                    mActivity.reLoadUrl(game.getGeme_url(),game.getScreen());
                }else {
                    DownloadFloatWindowManager.getInstance().initFloatWindow(mActivity);
                    GameUtils.startGame(this, yzjxList.get(3));
                }
                break;

        }
    }

    /**
     * 设置右侧图标
     */
    private void setRightLayout() {
        // The current view is removed synchronously so the right layout can be added in its place
        // with the same mParams, keeping the position.
        mWM.removeViewImmediate(mView);
        if (mRightView == null) {//防止重复LayoutInflater
            mRightView = View.inflate(this, R.layout.float_window_right, null);
        }
        mView = mRightView;

        // Every widget field is re-pointed into the new view; otherwise clicks and visibility
        // changes would reach the detached layout.
        ibtn_charge = mView.findViewById(R.id.ibtn_charge);
        ibtn_kefu = mView.findViewById(R.id.ibtn_kefu);
        ibtn_home = mView.findViewById(R.id.ibtn_home);
        ibtn_gifts = mView.findViewById(R.id.ibtn_gifts);
        ibtn_recomond = mView.findViewById(R.id.ibtn_recomond);
        ibtn_float = mView.findViewById(R.id.ibtn_float);
        rl_menu = mView.findViewById(R.id.rl_menu);
        rl_root = mView.findViewById(R.id.rl_float_root);
        rl_float = mView.findViewById(R.id.rl_float);
        rl_recommend = mView.findViewById(R.id.rl_recommend);
        iv_back = mView.findViewById(R.id.iv_back);

        iv_recommend_1 = mView.findViewById(R.id.iv_recommend_1);
        iv_recommend_2 = mView.findViewById(R.id.iv_recommend_2);
        iv_recommend_3 = mView.findViewById(R.id.iv_recommend_3);
        iv_recommend_4 = mView.findViewById(R.id.iv_recommend_4);
        // Icons are reloaded and listeners rewired because the right layout may be freshly
        // inflated on its first use.
        initRecommend();
        initListener();

        LogUtil.w("showFloatWindow");
        mView.setTranslationX(0.0f);
        mView.setRotation(0.0f);
        mView.setAlpha(1.0f);
        LogUtil.w("showFloatWindow-------------------------------------");
        mWM.addView(mView, mParams);
        mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Marks the ball fully shown, since the swapped-in view has no translation.
        isShowTotalFloatWindow = SHOW_TOTAL_FLOAT_WINDOW;
        mWM.updateViewLayout(mView, mParams);


    }

    /**
     * 设置左侧图标
     */
    private void setLeftLayout() {
        // Same swap as setRightLayout, onto the cached left layout; onTouch may call it on many
        // MOVE events while the ball sits at x equal to 0.
        mWM.removeViewImmediate(mView);
        if (mLeftView == null) {//防止重复LayoutInflater
            mLeftView = View.inflate(this, R.layout.float_window_left, null);
        }

        mView = mLeftView;

        ibtn_charge = mView.findViewById(R.id.ibtn_charge);
        ibtn_kefu = mView.findViewById(R.id.ibtn_kefu);
        ibtn_home = mView.findViewById(R.id.ibtn_home);
        ibtn_gifts = mView.findViewById(R.id.ibtn_gifts);
        ibtn_recomond = mView.findViewById(R.id.ibtn_recomond);
        ibtn_float = mView.findViewById(R.id.ibtn_float);
        rl_menu = mView.findViewById(R.id.rl_menu);
        rl_root = mView.findViewById(R.id.rl_float_root);
        rl_float = mView.findViewById(R.id.rl_float);
        rl_recommend = mView.findViewById(R.id.rl_recommend);
        iv_back = mView.findViewById(R.id.iv_back);
        iv_recommend_1 = mView.findViewById(R.id.iv_recommend_1);
        iv_recommend_2 = mView.findViewById(R.id.iv_recommend_2);
        iv_recommend_3 = mView.findViewById(R.id.iv_recommend_3);
        iv_recommend_4 = mView.findViewById(R.id.iv_recommend_4);
        initRecommend();
        initListener();

        LogUtil.w("showFloatWindow");
        mView.setTranslationX(0.0f);
        mView.setRotation(0.0f);
        mView.setAlpha(1.0f);
        LogUtil.w("showFloatWindow-------------------------------------");
        mWM.addView(mView, mParams);
        mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        isShowTotalFloatWindow = SHOW_TOTAL_FLOAT_WINDOW;
        mWM.updateViewLayout(mView, mParams);

    }


    /**
     * Reveals a tucked ball: full alpha, disabled during the slide, translationX animated from its
     * current offset to 0 with zero duration after 1 ms. The listener's onAnimationStart flips
     * isShowTotalFloatWindow back to 1, and a new tuck is scheduled three seconds on.
     */
    public void updateViewLayoutToShow(){
        LogUtil.d("updateViewLayoutToShow");

        mView.setAlpha(1.0f);
        mView.setEnabled(false);
        mWM.updateViewLayout(mView, mParams);
        translateAnimationShow = ObjectAnimator.ofFloat(mView,"translationX",
                mView.getTranslationX(), 0.0f);
        animatorSetShow = new AnimatorSet();
        animatorSetShow.setTarget(mView);
        animatorSetShow.playTogether(translateAnimationShow);
        animatorSetShow.setDuration(0);
        animatorSetShow.setStartDelay(1);
        animatorSetShow.start();
        translateAnimationShow.addListener(this);
        updateViewLayoutToHide(3000);
    }


    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Cancelling first keeps a running slide from moving the ball away from under the finger.
        if (isDownShowNot){
            if (animatorSet != null && animatorSet.isStarted()){
                animatorSet.cancel();
            }
            if (animatorSetShow != null && animatorSetShow.isStarted()){
                animatorSetShow.cancel();
            }
        }

        // DOWN and MOVE fall through to return false, so the view's own touch handling also sees
        // them; UP and CANCEL return true.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d("ACTION_DOWN");
                startX = (int) e.getRawX();
                startY = (int) e.getRawY();
                isIntercept = false;
                // A press on a tucked ball only reveals it; isIntercept makes the matching UP skip
                // snapping and the menu toggle.
                if (isShowTotalFloatWindow == 0){
                    isDownShowNot = false;
                    LogUtil.d("展示整个~~~~");
                    updateViewLayoutToShow();
                    isIntercept = true;
                }
                isDownShowNot = true;
                // Each gesture starts clickable; a move past the slop below turns that off.
                mView.setClickable(true);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d("move+++++");
                int moveX = (int) e.getRawX();
                int moveY = (int) e.getRawY();
                int disX = moveX - startX;
                int disY = moveY - startY;
                LogUtil.d("ViewConfiguration.get(this).getScaledTouchSlop() = " + ViewConfiguration.get(mActivity).getScaledTouchSlop());
                // Squared distance is compared with slop times 4, not slop squared: with a slop of
                // 8 a move counts once the squared distance tops 32, so disX 5 and disY 3 (34)
                // pass.
                if ((disX * disX + disY * disY) > ViewConfiguration.get(mActivity).getScaledTouchSlop()*4) {
                    LogUtil.d("禁止点击事件");
                    mView.setClickable(false);
                    isMove = true;
                }


                // Pushing further outward while against an edge tucks the ball: at x equal to 0 a
                // leftward delta beyond the square root of the slop (about 2.8 px for a slop of
                // 8), or at the rightmost x a rightward one.
                if (( mParams.x == 0 && disX <  -Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop()))//在左侧
                        || (mParams.x == mDisplaySize.x-mView.getWidth() && disX > Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop()))//在右侧
                        ) {
                    LogUtil.d("动画收起来");
                    mView.setEnabled(false);
                    updateViewLayoutToHide(10);
                    isIntercept =  true;
                } else {
                    LogUtil.d("拖动");
                    // 重新设置坐标
                    mParams.x = (mParams.x < 0 ? 0 : mParams.x + disX);
                    mParams.y = (mParams.y  < 0 ? 0 : mParams.y + disY);
                    if (mParams.x > mDisplaySize.x - mView.getWidth()) {
                        mParams.x = mDisplaySize.x - mView.getWidth();
                    }
                    if (mParams.y > mDisplaySize.y - mView.getHeight()) {
                        mParams.y = mDisplaySize.y - mView.getHeight();
                    }
                    // A horizontal delta over 4 px (16 when squared) while at the left edge swaps
                    // in the left layout.
                    if ((disX * disX) > 16){
                        if (mParams.x  == 0){
                            setLeftLayout();
                        }
                    }

                    LogUtil.d("拖动：mParams.x = " + mParams.x + " mView.getWidth() = " + mView.getWidth());
                    // 更新浮动窗口的位置
                    mWM.updateViewLayout(mView, mParams);
                    // Resetting the start point makes the next MOVE measure from this event.
                    startX = (int) e.getRawX();
                    startY = (int) e.getRawY();
                    LogUtil.e("start x = " + startX + "start" + "Y = " + startY);
                }
                break;
            case MotionEvent.ACTION_UP:
                isDownShowNot = true;
                if (isIntercept){
                    // A gesture that brought out the tucked ball, or tucked it away, consumes the
                    // UP without snapping or toggling the menu.
                    return  true;
                }
                if (isShouldRemove) {
                    hideFloatWindow();
                } else {
                    // Snaps by where the finger is released, not by the window's x: left of the
                    // middle goes to x 0, otherwise to the display width minus the ball's measured
                    // width, so 1080 - 150 = 930.
                    if (e.getRawX()<mDisplaySize.x / 2) {
                        //图标吸附在左边
                        isLeft = true;
                        LogUtil.d("图标icon吸附在左边");
                        mParams.x = 0;
                        setLeftLayout();
                        updateViewLayoutToHide(3000);
                    } else {
                        //图标吸附在右边
                        isLeft = false;
                        LogUtil.d("图标icon吸附在右边");
                        mParams.x = mDisplaySize.x - ibtn_float.getMeasuredWidth();
                        setRightLayout();
                        updateViewLayoutToHide(3000);
                    }
                }
                
                // A release with no drag toggles the menu. This runs before the 20 ms runnable
                // posted by updateViewLayoutToHide, so opening the menu here stops that tuck,
                // while closing it lets the tuck go ahead.
                if (!isMove) {
                    if (rl_menu.getVisibility() == View.VISIBLE || rl_recommend.getVisibility() == View.VISIBLE){
                        rl_menu.setVisibility(View.GONE);
                        rl_recommend.setVisibility(View.GONE);
                        if (floatIconClose == null){
                            floatIconClose = getResources().getDrawable(R.mipmap.float_icon_close);
                        }
                        if (isLeft)
                            rl_float.setBackground(getResources().getDrawable(R.mipmap.float_icon_bg_left));
                        else
                            rl_float.setBackground(getResources().getDrawable(R.mipmap.float_icon_bg_right));
                        ibtn_float.setBackground(floatIconClose);
                        // Closing moves the window down by half of 150 dp minus half of 35 dp; if
                        // those convert to 450 and 105 px, that is 225 - 52 = 173 px. Opening
                        // subtracts the same amount, so an open then a close leave y where it was.
                        mParams.y = mParams.y+ DimensionUtil.dip2px(150,this)/2-DimensionUtil.dip2px(35,this)/2;
                        LogUtil.d("mParams.y =  "+mParams.y);
                        updateView();
                    }else {
                        rl_menu.setVisibility(View.VISIBLE);
                        if (floatIconOpen == null){
                            floatIconOpen = getResources().getDrawable(R.mipmap.float_icon_open);
                        }
                        rl_float.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ibtn_float.setBackground(floatIconOpen);
                        mParams.y = mParams.y-DimensionUtil.dip2px(150,this)/2+DimensionUtil.dip2px(35,this)/2;
                        LogUtil.d("mParams.y =  "+mParams.y);
                        updateView();
                    }
                }

                isMove = false;
                return true;
            // A cancelled gesture is consumed without resetting isMove or moving the window.
            case MotionEvent.ACTION_CANCEL:
                return  true;
        }
        return false;
    }

    /** 隐藏窗口 */
    public void hideFloatWindow() {
        // mView is kept, so a later showFloatWindow can add it again at its starting position.
        isShouldRemove = false;
        LogUtil.d("hideFloatWindow");
        if (mView != null) {
            try {
                // Removing a view that is not attached throws; the exception is only logged, so
                // hide can be called more than once.
                mWM.removeViewImmediate(mView);
            }catch (Exception e){
                LogUtil.w(e.toString());
            }

        }
    }

    /** 是否展示红点 */
    public void setShowRedPoint(boolean isShow) {
        // Stores 16 for on and 0 for off.
        isShowRedPoint = isShow ? SHOW_RED_POINT : SHOW_NOT;
        isRedPoint = isShow;
        LogUtil.d("红点状态：isShowRedPoint=" + isShowRedPoint);
    }

    /** 更新浮动窗口布局 */
    public void updateViewLayoutToHide(final int delay) {
        LogUtil.d("updateViewLayoutToHide");
        LogUtil.d("隐藏mParams.x >>>>>>>>>>>>>>>>  "+mParams.x);
        // Applies the current mParams at once; the tuck direction is then chosen 20 ms later, and
        // the tuck starts after delay ms unless the menu is open.
        mWM.updateViewLayout(mView, mParams);
        LogUtil.d("图标icon吸附在左边 "+(rl_menu.getVisibility() == View.VISIBLE));

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //图标icon吸附在左边
                if (mParams.x == 0) {
                    LogUtil.d("iv_float_icon.getWidth()>>>>>>>>>>>>>>"+mView.getMeasuredWidth());
                    translateAnimation = ObjectAnimator.ofFloat(mView,"translationX",
                            0.0f, -mView.getMeasuredWidth()/2 );
                    LogUtil.d("左移");
                }else {
                    translateAnimation = ObjectAnimator.ofFloat(mView,"translationX",
                            0.0f, mView.getMeasuredWidth()/2 );
                    LogUtil.d("右移");

                }
                // Only one tuck may be pending; a newer request cancels the older one.
                if (animatorSet!= null &&  animatorSet.isStarted()) {
                    animatorSet.cancel();
                }

                // An open menu blocks the tuck; the animator built above is then never started.
                if (rl_menu.getVisibility() == View.VISIBLE ){
                    return;
                }
                // The listener sits on the child animator, so onAnimationStart flips the state to
                // tucked and onAnimationEnd dims the ball.
                translateAnimation.addListener(GameFloatWindowService.this);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(translateAnimation);
                animatorSet.setDuration(300);
                // The delay counts from this runnable, so the usual 3000 ms tuck begins about 3020
                // ms after the call.
                animatorSet.setStartDelay(delay);
                animatorSet.start();



            }
        }, 20);


    }



    @Override
    public void onAnimationStart(Animator animation) {
        LogUtil.d("开始动画是否展示全部悬浮窗 isShowTotalFloatWindow = " +isShowTotalFloatWindow);
        // 1 becomes 0 and 0 becomes 1; both tuck and reveal animators land here, so the flag is
        // correct only while tucks and reveals alternate.
        isShowTotalFloatWindow = 1 -isShowTotalFloatWindow;
        mView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A tucked ball is dimmed to half alpha; every animation end re-enables the view and hides
        // the menu panel, leaving the picks panel as it is.
        if (isShowTotalFloatWindow == SHOW_NOT){
            mView.setAlpha(0.5f);
        }
        mView.setEnabled(true);
        rl_menu.setVisibility(View.GONE);
        LogUtil.d("结束动画偏移值getTranslationX>>>>>>>>>>>>>>>>>>" +    mView.getTranslationX());
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
    /** 更新浮动窗口布局 */
    public void updateView() {
        LogUtil.d("悬浮球updateView");
        // Re-applies mParams to the attached view, for example after the menu toggle has shifted
        // y.
        mWM.updateViewLayout(mView, mParams);
    }
    /**
     * perform dp to px
     */
    private int dip2px(int dp)
    {
        // Rounds to the nearest pixel using the activity's density: 175 dp at 2.75 gives 481.25 +
        // 0.5, truncated to 481.
        return (int)(dp * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
