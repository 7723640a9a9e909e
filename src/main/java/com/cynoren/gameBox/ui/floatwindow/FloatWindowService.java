/*
 * Shows a draggable ball with a pop-out menu over the host activity's window, placed through that
 * activity's WindowManager. Binding starts it all: onBind takes the activity from
 * FloatWindowManager, builds the layout params, inflates the left layout, wires the listeners and
 * schedules the window add. The touch handler drags the ball, snaps it to the left or right edge
 * on release by swapping between the left and right layouts, and toggles the menu on a tap. After
 * each placement an animator slides the view half its width off-screen, and the animation listener
 * flips isShowTotalFloatWindow between shown and collapsed. The binder lets callers show, hide,
 * set the red-point flag and refresh the layout.
 */
package com.cynoren.gameBox.ui.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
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
import android.view.Display;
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
import com.cynoren.gameBox.ui.activity.MainActivity;
import com.cynoren.gameBox.utils.DimensionUtil;
import com.cynoren.gameBox.utils.GlideUtils;
import com.liji.circleimageview.CircleImageView;
import com.sdk.inner.sohot.SobotMainActivity;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowService extends Service implements View.OnClickListener, View.OnTouchListener, Animator.AnimatorListener {

    /**
     * The view currently attached to the window. Snapping replaces it with mLeftView or
     * mRightView, and every later animation and layout update targets whichever one is current.
     */
    private View mView;
    /**
     * Right-edge layout, inflated on the first snap to the right and reused after that.
     */
    private View mRightView;
    /**
     * Left-edge layout, inflated on the first snap to the left and reused after that.
     */
    private View mLeftView;
    /**
     * Host activity, set only in onBind. It supplies the WindowManager, the window token and the
     * display density.
     */
    private Activity mActivity;
    /**
     * Shared layout params. x and y are the ball's position in px from the top-left, because
     * gravity is TOP|START. Dragging, snapping and menu toggling all change them.
     */
    private WindowManager.LayoutParams mParams;
    private WindowManager mWM;
    /**
     * Screen size, read once in initView. It is used to clamp drags, to pick the side to snap to
     * and to place the ball at the right edge.
     */
    private Point mDisplaySize;

    /**
     * isShowRedPoint takes SHOW_RED_POINT or SHOW_NOT.
     */
    private static final int SHOW_NOT = 0, SHOW_RIGHT = 1, SHOW_RED_POINT = 0x00000010, RED_PACK = 0x00001000;
    //悬浮球的宽高
    private int tipWidth;
    private int tipHeight;
    //手指上次的坐标
    private int startX;
    private int startY;
    /**
     * While true, each touch event first cancels any running hide or show animator set, so a
     * finger on the ball stops it from sliding away.
     */
    private boolean isDownShowNot = true;
    private boolean isMove = false; // 是否发生了拖动, 没有拖动则按点击处理
    /**
     * Set on ACTION_DOWN when the collapsed ball is brought out, or during a move when an edge
     * collapse starts. It makes the matching ACTION_UP return at once.
     */
    private boolean isIntercept;


    //以下各项为悬浮球一级菜单中各小按钮    充值   联系客服   刷新  福利  推荐;

    private ImageButton ibtn_charge, ibtn_gifts, ibtn_kefu, ibtn_recomond, ibtn_home;
    private ImageView iv_back;


    /**
     * Runs the slide that hides half the ball. It is rebuilt on each updateViewLayoutToHide call.
     */
    private AnimatorSet animatorSet;
    /**
     * Runs the slide back to translationX 0. It is rebuilt on each updateViewLayoutToShow call.
     */
    private AnimatorSet animatorSetShow;
    /**
     * SHOW_TOTAL_FLOAT_WINDOW (1) while fully shown, 0 while slid half off. It is set to 1
     * whenever the view is added, then flipped by onAnimationStart.
     */
    private int isShowTotalFloatWindow;
    private ObjectAnimator translateAnimation = null, translateAnimationShow = null;
    private AnimationDrawable animationDrawable1;

    private RelativeLayout rl_root;

    private RelativeLayout rl_menu;
    private RelativeLayout rl_float;
    private boolean isLeft;
    private ViewGroup mTripView;
    private ImageView ibtn_float;
    private int isShowRedPoint = 0;
    private boolean isRedPoint;
    /**
     * Carries the delayed posts in this class and message 101 from the binder.
     */
    mHandler mHandler = new mHandler();


    boolean tripIsAdded = false;

    //推荐列表
    private RelativeLayout rl_recommend;

    //图标
    private Drawable floatIconOpen;
    private Drawable floatIconClose;
    private Drawable floatBg_left;
    private Drawable floatBg_right;

    /**
     * 为true时手指抬起时隐藏悬浮窗，不再做显示操作
     */
    private boolean isShouldRemove = false;
    /**
     * Filled from ControlCenter each time initRecommend runs. Its first four entries back the four
     * recommendation icons.
     */
    private List<GameBean> yzjxList;
    private CircleImageView iv_recommend_1, iv_recommend_2, iv_recommend_3, iv_recommend_4;
    /**
     * Drawables loaded in initDrawable.
     */
    private Drawable circleDrawable;
    private Drawable leftDrawable, rightDrawable;


    /**
     * Setup runs only when an activity is available, and a binder is returned either way. The
     * order matters: initVariable needs nothing from initView, but initListener needs the views
     * from initVariable, and showFloatWindow needs mWM, mParams and mDisplaySize from initView.
     */
    @Override
    public IBinder onBind(Intent intent) {
        mActivity = FloatWindowManager.getInstance().getActivity();
        if (mActivity != null && mActivity instanceof Activity) {
            initView();
            initVariable();
            initListener();
            showFloatWindow();
        }
        LogUtil.d("FloatWindowService onBind");
        return new FloatWindowBinder();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    /**
     * Inflates the left layout as the first mView, since the ball starts at x = 0, and looks up
     * its children. These references must be refreshed whenever mView is swapped, which
     * setLeftLayout and setRightLayout do.
     */
    private void initVariable() {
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


        initDrawable();

    }

    /**
     * Icons are loaded only when the list has at least four entries; with fewer, or with null,
     * they keep what they showed. Each image URL is ApiConfig.CDN_URL followed by the entry's icon
     * path.
     */
    private void initRecommend() {
        yzjxList = ControlCenter.getInstance().getJingxuanList();
        LogUtil.d("悬浮 yzjx = " + yzjxList);
        if (yzjxList != null && yzjxList.size() >= 4) {
            GlideUtils.setImage(mActivity, ApiConfig.CDN_URL + yzjxList.get(0).getIcon(), iv_recommend_1);
            GlideUtils.setImage(mActivity, ApiConfig.CDN_URL + yzjxList.get(1).getIcon(), iv_recommend_2);
            GlideUtils.setImage(mActivity, ApiConfig.CDN_URL + yzjxList.get(2).getIcon(), iv_recommend_3);
            GlideUtils.setImage(mActivity, ApiConfig.CDN_URL + yzjxList.get(3).getIcon(), iv_recommend_4);
            LogUtil.d("推荐图片地址：" + ApiConfig.CDN_URL + yzjxList.get(3).getIcon());
        }
    }


    /**
     * Must be run again after each layout swap, because the new view has its own child instances.
     * The ball button gets both a touch listener and a click listener.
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

    /**
     * The attached-dialog window type, together with the token of the activity's decor view, makes
     * the ball a sub-window of that activity. FLAG_NOT_FOCUSABLE leaves key input with the
     * activity, and FLAG_NOT_TOUCH_MODAL lets touches outside the ball reach the windows behind
     * it.
     */
    private void initView() {
        mWM = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        mDisplaySize = new Point();
        // Before API 13, Display.getSize does not exist, so width and height are read separately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            mDisplaySize.x = mWM.getDefaultDisplay().getWidth();
            mDisplaySize.y = mWM.getDefaultDisplay().getHeight();
        } else {
            Display disp = mWM.getDefaultDisplay();
            disp.getSize(mDisplaySize);
        }

        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        mParams.token = mActivity.getWindow().getDecorView().getWindowToken();
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.x = 0;
        // Start height; showFloatWindow overwrites it before the view is added.
        mParams.y = mDisplaySize.y / 2 + 100;
    }

    private void initDrawable() {
        circleDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_circle_bg_wthite, null);
        leftDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.float_bg_left, null);
        rightDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.float_bg_right, null);
    }

    /**
     * Puts the ball at the left edge, 175 dp above the vertical middle. Example: with a 1920 px
     * high screen and density 3, y = 960 - 525 = 435. The view's transform is reset first, so any
     * earlier slide, rotation or dimming is cleared before it is added 500 ms later.
     */
    public void showFloatWindow() {
        LogUtil.w("showFloatWindow1");
        mParams.x = 0;
        mParams.y = mDisplaySize.y / 2 - dip2px(175);

        try {
            LogUtil.w("showFloatWindow");
            mView.setTranslationX(0);
            mView.setRotation(0);
            mView.setAlpha(1f);
            LogUtil.w("showFloatWindow-------------------------------------");

            //延时添加悬浮窗
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWM.addView(mView, mParams);
                    // Measures with UNSPECIFIED so getMeasuredWidth already has a value when the
                    // hide slide is built, before any layout pass.
                    mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    isShowTotalFloatWindow = SHOW_TOTAL_FLOAT_WINDOW;
                    // The ball collapses 3 seconds after it appears.
                    updateViewLayoutToHide(3000);

                    //获取数据 加载推荐图片
                    initRecommend();
                }
            }, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu buttons open activities with FLAG_ACTIVITY_NEW_TASK, which is required when
     * starting an activity from a Service context.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //充值  START ==============================================
            case R.id.ibtn_charge:
                Intent chargeIntent = new Intent(this, ChargeActivity.class);
                chargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chargeIntent);
                break;
            //充值 END ==============================================


            //联系客服  START ==============================================
            case R.id.ibtn_kefu:

                // The entry at index 5 of the list from GameService.getxieyi is passed to the
                // support screen as the "address" extra.
                ArrayList<String> readData = GameService.getxieyi();
                Intent teamintent = new Intent(this, SobotMainActivity.class);
                teamintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                teamintent.putExtra("address", readData.get(5));
                startActivity(teamintent);

                break;
            //联系客服  END ==============================================


            //刷新首页  START ==============================================
            case R.id.ibtn_home:
                // Simulates a tap on the first child of MainActivity's static bottom_container.
                MainActivity.bottom_container.getChildAt(0).callOnClick();
                break;
            //刷新首页  END ==============================================


            //福利中心  START ==============================================
            case R.id.ibtn_gifts:
                Intent fuliIntent = new Intent(this, FuliActtivity.class);
                fuliIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(fuliIntent);
                break;
            //福利中心  END ==============================================


            //盈利精选推荐列表 START  ==============================================
            case R.id.ibtn_recomond:
                // The menu and the recommendation list share one window and swap visibility;
                // iv_back reverses this swap.
                rl_menu.setVisibility(View.GONE);
                rl_recommend.setVisibility(View.VISIBLE);
                break;
            //返回菜单
            case R.id.iv_back:
                rl_menu.setVisibility(View.VISIBLE);
                rl_recommend.setVisibility(View.GONE);
                break;
            //点击启动推荐游戏
            case R.id.iv_recommend_1:
                // Indexes 0 to 3 match the four icons filled in initRecommend, which fills them only
                // from a list of four or more; with fewer the icons start nothing.
                if (yzjxList == null || yzjxList.size() < 4) break;
                GameUtils.startGame(mActivity, yzjxList.get(0));
                break;
            case R.id.iv_recommend_2:
                if (yzjxList == null || yzjxList.size() < 4) break;
                GameUtils.startGame(mActivity, yzjxList.get(1));
                break;
            case R.id.iv_recommend_3:
                if (yzjxList == null || yzjxList.size() < 4) break;
                GameUtils.startGame(mActivity, yzjxList.get(2));
                break;
            case R.id.iv_recommend_4:
                if (yzjxList == null || yzjxList.size() < 4) break;
                GameUtils.startGame(mActivity, yzjxList.get(3));
                break;
            //盈利精选推荐列表 END  ==============================================

            default:
                break;
        }
    }


    /**
     * 切换到左边窗口View
     */
    private void setLeftLayout() {
        // Called on a snap to the left and during a drag that reaches the left edge. It removes
        // the current view, switches to the left layout, refreshes child references, reloads icons
        // and listeners, resets the transform, and re-adds the view with the same params. If the
        // left view is already current, that same view is removed and added again.
        mWM.removeViewImmediate(mView);
        if (mLeftView == null) {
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


        // Reloads the icons and listeners because the swapped-in view may never have had them.
        initRecommend();
        initListener();


        LogUtil.w("showFloatWindow");
        mView.setTranslationX(0);
        mView.setRotation(0);
        mView.setAlpha(1f);
        LogUtil.w("showFloatWindow-------------------------------------");
        mWM.addView(mView, mParams);
        // Measured again so the hide slide gets a width for the new layout.
        mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        isShowTotalFloatWindow = SHOW_TOTAL_FLOAT_WINDOW;
        mWM.updateViewLayout(mView, mParams);
    }

    /**
     * 切换到右边窗口View
     */
    private void setRightLayout() {
        // Mirror of setLeftLayout for the right edge. The caller sets mParams.x to the right edge
        // before calling, so the view is re-added there.
        mWM.removeViewImmediate(mView);
        if (mRightView == null) {
            mRightView = View.inflate(this, R.layout.float_window_right, null);
        }

        mView = mRightView;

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
        mView.setTranslationX(0);
        mView.setRotation(0);
        mView.setAlpha(1f);
        LogUtil.w("showFloatWindow-------------------------------------");
        mWM.addView(mView, mParams);
        mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        isShowTotalFloatWindow = SHOW_TOTAL_FLOAT_WINDOW;
        mWM.updateViewLayout(mView, mParams);
    }


    /**
     * 更新布局 展示整个悬浮窗
     */
    public void updateViewLayoutToShow() {
        LogUtil.d("updateViewLayoutToShow");
        mView.setAlpha(1f);
        mView.setEnabled(false);
        mWM.updateViewLayout(mView, mParams);

        //位移回到原位
        translateAnimationShow = ObjectAnimator.ofFloat(mView, "translationX", mView.getTranslationX(), 0);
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
    public boolean onTouch(final View v, final MotionEvent event) {
        if (isDownShowNot) {
            if (animatorSet != null && animatorSet.isStarted()) {
                animatorSet.cancel();
            }
            if (animatorSetShow != null && animatorSetShow.isStarted()) {
                animatorSetShow.cancel();
            }
        }

        // On ACTION_DOWN the start point is recorded. If the ball is collapsed (0), it is brought
        // out and the gesture is marked intercepted.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d("ACTION_DOWN");
                // 获取手指按下的坐标
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                isIntercept = false;
                if (isShowTotalFloatWindow == 0) {
                    isDownShowNot = false;
                    LogUtil.d("展示整个~~~~");
                    updateViewLayoutToShow();
                    isIntercept = true;
                }
                isDownShowNot = true;
                mView.setClickable(true);
                break;

            case MotionEvent.ACTION_MOVE:
                LogUtil.d("move+++++");
                // 获取手指移动的距离
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                int dx = (moveX - startX);
                int dy = moveY - startY;
                LogUtil.d("ViewConfiguration.get(this).getScaledTouchSlop() = " + ViewConfiguration.get(mActivity).getScaledTouchSlop());
                // Compares squared distance in px with four times the touch slop. Example: with
                // slop 8 the limit is 32, so a move of 6 px (36) counts as a drag and disables
                // clicking.
                if (dx * dx + dy * dy > ViewConfiguration.get(mActivity).getScaledTouchSlop() * 4) {
                    LogUtil.d("禁止点击事件");
                    mView.setClickable(false);
                    isMove = true;
                }

                // Collapses when the ball sits at an edge and the finger pushes further out by
                // more than the square root of the slop. Example: with slop 16, at x = 0 any dx
                // below -4 collapses it; at the right edge any dx above 4 does.
                if ((mParams.x == 0 && dx < -Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop()))
                        || (mParams.x == mDisplaySize.x - mView.getWidth() && dx > Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop()))) {
                    LogUtil.d("动画收起来");
                    mView.setEnabled(false);
                    updateViewLayoutToHide(10);
                    isIntercept = true;
                } else {
                    LogUtil.d("拖动");
                    // Adds the step to the position; a position already below 0 is reset to 0
                    // instead.
                    mParams.x = mParams.x < 0 ? 0 : mParams.x + dx;
                    mParams.y = mParams.y < 0 ? 0 : mParams.y + dy;
                    // 得到偏移后的坐标
                    //X轴不能出屏幕 宽度   Y上下不能出屏幕就行
                    LogUtil.d(" dx = " + dx);
                    // Keeps the whole view on screen: x is capped at screen width minus view
                    // width, and y likewise with the height.
                    if (mParams.x > mDisplaySize.x - mView.getWidth()) {
                        mParams.x = mDisplaySize.x - mView.getWidth();
                    }
                    if (mParams.y > mDisplaySize.y - mView.getHeight()) {
                        mParams.y = mDisplaySize.y - mView.getHeight();
                    }

                    // A step of more than 4 px that ends at the left edge switches to the left
                    // layout.
                    if (dx * dx > 16 && mParams.x == 0) {
                        setLeftLayout();
                    }
                    LogUtil.d("拖动：mParams.x = " + mParams.x + " mView.getWidth() = " + mView.getWidth());
                    // 更新悬浮球控件位置
                    mWM.updateViewLayout(mView, mParams);
                    // 记录当前手指位置
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                    LogUtil.e("start x = " + startX + "startY = " + startY);
                }
                LogUtil.d(" " + mParams.x);
                // Returns false so the button's own touch handling still receives the moves.
                return false;

            case MotionEvent.ACTION_UP:
                isDownShowNot = true;
                if (isIntercept) {
                    // A touch that brought out the collapsed ball, or an edge collapse during the
                    // move, ends the gesture here, with no snapping and no menu toggle.
                    return true;
                }
                if (isShouldRemove) {
                    hideFloatWindow();
                } else {
                    // 手指抬起时在屏幕左半边则吸附到左边, 否则吸附到右边
                    if (event.getRawX() < mDisplaySize.x / 2) {
                        isLeft = true;
                        LogUtil.d("图标icon吸附在左边");
                        mParams.x = 0;
                        setLeftLayout();
                        updateViewLayoutToHide(3000);
                    } else {
                        isLeft = false;
                        LogUtil.d("图标icon吸附在右边");
                        // Right-edge x is the screen width minus the measured width of the ball
                        // button.
                        mParams.x = mDisplaySize.x - ibtn_float.getMeasuredWidth();
                        setRightLayout();
                        updateViewLayoutToHide(3000);
                    }
                }

                //如果没有移动  则认为是点击事件
                if (!isMove) {
                    // A tap closes the menu or list if either is open, and opens the menu
                    // otherwise. The y shift of half of (150 dp - 35 dp) keeps the ball's centre
                    // in place as the window grows or shrinks. Example at density 3: 450/2 - 105/2
                    // = 225 - 52 = 173 px, moved down on close and up on open.
                    if (rl_menu.getVisibility() == View.VISIBLE || rl_recommend.getVisibility() == View.VISIBLE) {
                        rl_menu.setVisibility(View.GONE);
                        rl_recommend.setVisibility(View.GONE);
                        //关闭菜单 切换图标      bg、ic  同时切换 并且 要居中对齐
                        if (floatIconClose == null) {
                            floatIconClose = getResources().getDrawable(R.mipmap.float_icon_close);
                        }
                        if (isLeft) {
                            rl_float.setBackground(getResources().getDrawable(R.mipmap.float_icon_bg_left));
                        } else {
                            rl_float.setBackground(getResources().getDrawable(R.mipmap.float_icon_bg_right));
                        }

                        ibtn_float.setBackground(floatIconClose);
                        mParams.y = mParams.y + DimensionUtil.dip2px(150.0f, this) / 2 - DimensionUtil.dip2px(35.0f, this) / 2;
                        LogUtil.d("mParams.y =  " + mParams.y);
                        updateView();
                    } else {
                        rl_menu.setVisibility(View.VISIBLE);
                        if (floatIconOpen == null) {
                            floatIconOpen = getResources().getDrawable(R.mipmap.float_icon_open);
                        }

                        rl_float.setBackgroundColor(getResources().getColor(R.color.transparent));

                        ibtn_float.setBackground(floatIconOpen);
                        mParams.y = mParams.y - DimensionUtil.dip2px(150.0f, this) / 2 + DimensionUtil.dip2px(35.0f, this) / 2;
                        LogUtil.d("mParams.y =  " + mParams.y);
                        updateView();

                    }
                }

                // Cleared so the next gesture starts out as a possible tap.
                isMove = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;

            default:
                break;
        }
        return false;
    }

    /**
     * 隐藏
     */
    public void hideFloatWindow() {
        isShouldRemove = false;
        LogUtil.d("hideFloatWindow");
        if (mView != null) {
            try {
                mWM.removeViewImmediate(mView);
            } catch (Exception e) {
                LogUtil.w(e.toString());
            }
        }
    }


    /**
     * Stores the flag in two forms: the int constant and the boolean.
     */
    public void setShowRedPoint(boolean isShow) {

        isShowRedPoint = isShow ? SHOW_RED_POINT : SHOW_NOT;
        isRedPoint = isShow;
        LogUtil.d("红点状态：" + "isShowRedPoint=" + isShowRedPoint);
    }


    /**
     * Pushes the current params now, then after 20 ms builds a slide of half the measured width
     * toward the edge the view sits on, and starts it after delay ms unless the menu or the
     * recommendation list is open. Example: a 150 px wide view shifts to -75 on the left and to 75
     * on the right.
     */
    public void updateViewLayoutToHide(int delay) {

        LogUtil.d("updateViewLayoutToHide");

        LogUtil.d("隐藏mParams.x >>>>>>>>>>>>>>>>  " + mParams.x);
        // Pushes the current params right away, so a new position takes effect before the slide is
        // built.
        mWM.updateViewLayout(mView, mParams);

        LogUtil.d("图标icon吸附 " + (rl_menu.getVisibility() == View.VISIBLE));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The slide direction depends only on x == 0; any other x slides right.
                if (mParams.x == 0) {
                    //向左平移一半宽度
                    LogUtil.d("iv_float_icon.getWidth()>>>>>>>>>>>>>>" + mView.getMeasuredWidth());
                    translateAnimation = ObjectAnimator.ofFloat(mView, "translationX", 0, (-mView.getMeasuredWidth() / 2));
                    LogUtil.d("左移");
                } else {

                    translateAnimation = ObjectAnimator.ofFloat(mView, "translationX", 0, mView.getMeasuredWidth() / 2);
                    LogUtil.d("右移");
                }

                // Any earlier hide that is still running is cancelled before the new one is
                // considered.
                if (animatorSet != null && animatorSet.isStarted()) {
                    animatorSet.cancel();
                }

                // An open menu or list blocks the collapse; the animator just built is then
                // dropped without starting.
                if (rl_menu.getVisibility() == View.VISIBLE || rl_recommend.getVisibility() == View.VISIBLE) {
                    return;
                }
                translateAnimation.addListener(FloatWindowService.this);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(translateAnimation);
                animatorSet.setDuration(300);
                animatorSet.setStartDelay(delay);
                animatorSet.start();
            }
        }, 20);
    }


    /**
     * Applies the current mParams to the attached view. It is used after the menu toggle and
     * through the binder.
     */
    public void updateView() {
        LogUtil.d("悬浮球updateView");
        mWM.updateViewLayout(mView, mParams);
    }


    @Override
    public void onAnimationStart(Animator animation) {
        LogUtil.d("开始动画是否展示全部悬浮窗 isShowTotalFloatWindow = " + isShowTotalFloatWindow);
        // Each start flips the value between 0 and 1, so it must only ever hold 0 or 1. The show
        // animation takes it from collapsed (0) to shown (1), the hide animation back to 0.
        isShowTotalFloatWindow = 1 - isShowTotalFloatWindow;
        mView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (isShowTotalFloatWindow == 0) {
            mView.setAlpha(0.5f);
        }
        mView.setEnabled(true);
        rl_menu.setVisibility(View.GONE);
        LogUtil.d("结束动画偏移值getTranslationX>>>>>>>>>>>>>>>>>>" + mView.getTranslationX());
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


    /**
     * Handle returned from onBind. show posts message 101, so showFloatWindow runs on mHandler's
     * thread. The other calls run directly on the caller's thread.
     */
    public class FloatWindowBinder extends Binder {
        void show() {
            Message message = new Message();
            message.what = 101;
            mHandler.sendMessage(message);
        }

        void hide() {
            hideFloatWindow();
        }

        void setRedPoint(boolean isShowRedPoint) {
            setShowRedPoint(isShowRedPoint);
        }

        void updateView() {
            FloatWindowService.this.updateView();
        }
    }


    /**
     * Converts dp to px, rounding half up. Example: 175 dp at density 2.75 gives 481.25 + 0.5,
     * which truncates to 481.
     */
    private int dip2px(int size) {
        return (int) (size * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Acts only on message 101, which shows the ball again; other messages are ignored.
     */
    private class mHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    showFloatWindow();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Value of isShowTotalFloatWindow while the ball is fully shown. It equals SHOW_RIGHT, and the
     * collapsed state 0 equals SHOW_NOT.
     */
    private static final int SHOW_TOTAL_FLOAT_WINDOW = 1;

}
