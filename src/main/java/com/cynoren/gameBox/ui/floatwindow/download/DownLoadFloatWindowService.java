/*
 * Shows a draggable floating bubble over the activity held by DownloadFloatWindowManager, with a
 * round progress bar fed by download callbacks. When that activity is set, onBind builds the
 * window parameters, inflates the layout, registers with GameDownloadManager, attaches the touch
 * listener and adds the view to the activity's window. onDestroy unregisters the callback. Touches
 * on the icon drag the window, clamp it to the screen and, on release in the left half, snap it to
 * the left edge. The returned binder lets the manager re-show the bubble through a Handler
 * message, remove it or refresh its layout, and a finished download removes it.
 */
package com.cynoren.gameBox.ui.floatwindow.download;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.download.GameDownloadManager;
import com.cynoren.gameBox.download.IDownloadCallback;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.ui.view.RundProgressBar;
import com.liji.circleimageview.CircleImageView;
import com.liulishuo.filedownloader.BaseDownloadTask;

public class DownLoadFloatWindowService extends Service implements View.OnClickListener, View.OnTouchListener, Animator.AnimatorListener,IDownloadCallback {
    private boolean isDownShowNot = true;
    //star坐标
    private int startX;
    private int startY;

    private Activity mActivity;
    private WindowManager mWM;
    private WindowManager.LayoutParams mParams;
    private CircleImageView mIvIcon;
    private ViewGroup mView_right;
    private View mView;
    private boolean isMove = false;
    boolean tripIsAdded = false;
    private AnimatorSet animatorSet;//隐藏动画
    private AnimatorSet animatorSetShow;//显示动画
    private Point mDisplaySize;//屏幕尺寸

    private boolean isShouldRemove = false;
    private ImageView mIvPause;

    private int floatState = 0;
    private int isShowTotalFloatWindow;
    private AnimationDrawable animationDrawable1;
    private RundProgressBar mProgressbar;
    private RelativeLayout rl_float;
    /**
     * Set when a move at a screen edge pushes outward; ACTION_UP then returns without snapping.
     */
    private boolean isIntercept;
    private boolean isRedPoint;

    @Override
    public IBinder onBind(Intent intent) {
        // The manager's initFloatWindow sets this activity before it calls bindService, so it is
        // available when binding starts from that path. With no activity nothing is built, but a
        // binder is still returned.
        mActivity = DownloadFloatWindowManager.getInstance().getActivity();
        if(mActivity!=null && mActivity instanceof Activity){
            // Order matters here. initView gets the WindowManager and token from mActivity,
            // initVariable inflates mView, initListener needs the mIvIcon found in it, and
            // showFloatWindow needs both mParams and mView.
            initView();
            initVariable();
            initListener();
            showFloatWindow();
        }

        LogUtil.d("DownLoadFloatWindowService onBind");
        return new FloatWindowBinder();
    }



    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initVariable, so the manager keeps no dead service.
        GameDownloadManager.getInstance().removeDownloadCallback(this);
        super.onDestroy();
    }

    private void initVariable() {
        mView = View.inflate(this, R.layout.float_download, null);
        mProgressbar = mView.findViewById(R.id.pb_float_download);
        mIvIcon = mView.findViewById(R.id.iv_icon);
        GameDownloadManager.getInstance().addDownloadCallback(this);
    }


    private void initListener() {
        mIvIcon.setOnTouchListener(this);
    }

    @SuppressLint({"InflateParams", "NewApi"})
    private void initView() {
        // Uses the activity's WindowManager because the view is attached as a sub-window of that
        // activity's window through the token set below.
        mWM = (WindowManager) mActivity.getSystemService(WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        mDisplaySize = new Point();
        //屏幕宽高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            mWM.getDefaultDisplay().getSize(mDisplaySize);
        } else {
            mDisplaySize.x = mWM.getDefaultDisplay().getWidth();
            mDisplaySize.y = mWM.getDefaultDisplay().getHeight();
        }
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗口特性
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //设置窗口背景为透明
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // TYPE_APPLICATION_ATTACHED_DIALOG needs a parent window token, and the decor view only
        // has one once the activity window is attached.
        mParams.token = mActivity.getWindow().getDecorView().getWindowToken();
        // With START|TOP gravity, x and y are pixel offsets from the top-left corner, which the
        // drag and clamp arithmetic in onTouch relies on.
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.x = 0;
        mParams.y = mDisplaySize.y/2+100;
    }

    public void showFloatWindow() {
        LogUtil.w("DownLoadFloatWindowService showFloatWindow1");
        mParams.x = 0;
        // Example: on a 1920-pixel-tall display at density 3, dip2px(175) is 525, so y = 960 - 525
        // = 435.
        mParams.y = mDisplaySize.y / 2 - dip2px(175);
        try {
            LogUtil.w("DownLoadFloatWindowService showFloatWindow");
            mView.setTranslationX(0);
            mView.setRotation(0);
            mView.setAlpha(1);
            LogUtil.w("DownLoadFloatWindowService showFloatWindow-------------------------------------");
            // Adding a view that is already attached throws, and the catch only prints it. A
            // repeated show therefore leaves the bubble where it was, with the later steps
            // skipped.
            mWM.addView(mView, mParams);
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            mView.measure(width, height);
            updateViewLayoutToHide(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 更新当前图标位置 ：显示
     */
    public void updateViewLayoutToShow() {

        LogUtil.d("DownLoadFloatWindowService updateViewLayoutToShow");
        mView.setAlpha(1f);
        mView.setEnabled(false);
        mWM.updateViewLayout(mView, mParams);

        animatorSetShow = new AnimatorSet();
        animatorSetShow.setTarget(mView);
        animatorSetShow.setDuration(0);
        animatorSetShow.setStartDelay(1);
        animatorSetShow.start();

        updateViewLayoutToHide(3000);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // isDownShowNot is only ever set true, so this block runs on every touch event and stops
        // any running show or hide animator set before the view is moved.
        if (isDownShowNot) {
            if (animatorSet != null && animatorSet.isStarted()) {
                animatorSet.cancel();
            }
            if (animatorSetShow != null && animatorSetShow.isStarted()) {
                animatorSetShow.cancel();
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d("ACTION_DOWN");
                // Raw coordinates are screen-relative. They stay consistent while the window
                // itself moves under the finger, which view-relative coordinates would not.
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                isDownShowNot = true;
                isIntercept = false;
                mView.setClickable(true);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d("move+++++");
                int newX = (int) event.getRawX();
                int newY = (int) event.getRawY();
                int dX = newX - startX;
                int dY = newY - startY;
                LogUtil.d("DownLoadFloatWindowService ViewConfiguration.get(this).getScaledTouchSlop() = " + ViewConfiguration.get(mActivity).getScaledTouchSlop());
                // Compares the squared distance with four times the slop, not the slop squared.
                // With a slop of 24 px the threshold is 96, so a 10 px move (100) already counts
                // as a drag and disables clicking.
                if ((dX * dX + dY * dY) > ViewConfiguration.get(mActivity).getScaledTouchSlop() * 4) {
                    LogUtil.d("禁止点击事件");
                    mView.setClickable(false);
                    isMove = true;
                }

                // Edge push test: at x == 0 a leftward step, or at the rightmost position a
                // rightward step, larger than the square root of the slop counts. With a slop of
                // 24 that is about 4.9 px. The window is then re-laid out and the rest of the
                // gesture is intercepted.
                if ((this.mParams.x == 0 && dX < -Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop())) || (this.mParams.x == mDisplaySize.x - mView.getWidth() && dX > Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop()))) {
                    LogUtil.d("动画收起来");
                    mView.setEnabled(false);
                    updateViewLayoutToHide(10);
                    isIntercept = true;
                } else {
                    LogUtil.d("拖动");
                    // A negative coordinate is reset to 0 only on the next move event, so a single
                    // delta can push it below 0 for this update. For example, x = 10 with dX = -30
                    // gives -20.
                    this.mParams.x = this.mParams.x < 0 ? 0 : this.mParams.x + dX;
                    this.mParams.y = this.mParams.y < 0 ? 0 : this.mParams.y + dY;
                    LogUtil.d(" dx = " + dX);
                    // Caps the right and bottom edges so the view stays on screen. For example, a
                    // 1080-wide display and a 150-px-wide view cap x at 930.
                    if (this.mParams.x > mDisplaySize.x - mView.getWidth()) {
                        this.mParams.x = mDisplaySize.x - mView.getWidth();
                    }
                    if (this.mParams.y > mDisplaySize.y - mView.getHeight()) {
                        this.mParams.y = mDisplaySize.y - mView.getHeight();
                    }
                    LogUtil.d("拖动：mParams.x = " + this.mParams.x + " mView.getWidth() = " + mView.getWidth());

                    mWM.updateViewLayout(mView, this.mParams);
                    // Resetting the start point makes the next dX and dY relative to this event
                    // rather than to ACTION_DOWN.
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                    LogUtil.e("start x = " + startX + "startY = " + startY);
                }
                LogUtil.d(" " + this.mParams.x);
                break;
            case MotionEvent.ACTION_UP:
                isDownShowNot = true;
                if (isIntercept) {
                    return true;
                } else {
                    if (isShouldRemove) {
                        hideFloatWindow();
                    } else {
                        // Example: on a 1080-wide screen, a lift at raw x 400 is left of 540, so x
                        // becomes 0. A lift on the right keeps the current x, which the clamp
                        // above already bounds.
                        if (event.getRawX() < mDisplaySize.x / 2) {
                            LogUtil.d("图标icon吸附在左边");
                            mParams.x = 0;
                            updateViewLayoutToHide(3000);
                        } else {
                            LogUtil.d("图标icon吸附在右边");
                            updateViewLayoutToHide(3000);
                        }
                    }
                    isMove = false;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;

        }

        return false;
    }

    /**
     * removeViewImmediate throws if the view is not attached, and the catch only logs it. Hiding
     * twice, or before the bubble was shown, ends quietly.
     */
    public void hideFloatWindow() {
        isShouldRemove = false;
        LogUtil.d("hideFloatWindow");
        if (mView != null) {
            try {
                mWM.removeViewImmediate(mView);//移除当前activity的window
            } catch (Exception e) {
                LogUtil.w(e.toString());
            }
        }
    }

    /**
     * Applies the current mParams to the window at once; the delay argument is not read.
     */
    public void updateViewLayoutToHide(int delay) {
        LogUtil.d("updateViewLayoutToHide");
        LogUtil.d("隐藏mParams.x >>>>>>>>>>>>>>>>  " + mParams.x);
        mWM.updateViewLayout(mView, mParams);
    }

    @Override
    public void onAnimationStart(Animator animation) {

        LogUtil.d("开始动画是否展示全部悬浮窗 isShowTotalFloatWindow = " + isShowTotalFloatWindow);
        mView.setEnabled(false);


    }

    @Override
    public void onAnimationEnd(Animator animation) {

        if (isShowTotalFloatWindow == 0) {
            mView.setAlpha(0.5f);
        }
        mView.setEnabled(true);
        LogUtil.d("结束动画偏移值getTranslationX>>>>>>>>>>>>>>>>>>" + mView.getTranslationX());

    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Returned from onBind. The manager casts the IBinder to this type in its connection callback
     * and calls these methods directly.
     */
    public class FloatWindowBinder extends Binder {

        void show() {
            // show posts message 101 to mHandler instead of calling showFloatWindow directly. The
            // view is then added on the thread whose looper the handler was created with, the one
            // that constructed this service.
            Message msg = new Message();
            msg.what = 101;
            mHandler.sendMessage(msg);
        }

        void hide() {
            hideFloatWindow();
        }

        void updateView(){
            DownLoadFloatWindowService.this.updateView();
        }
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                showFloatWindow();
            }
        }
    };

    /**
     * Adds 0.5 before truncating so the result rounds to nearest. For example, 175 dp at density
     * 1.5 is 262.5, giving 263.
     */
    private int dip2px(int dp) {
        float density = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LogUtil.d("悬浮球进度："+soFarBytes);
        // Passes the library's raw byte counts to the bar, the total first and then the bytes so
        // far.
        mProgressbar.setTotalProgress(totalBytes);
        mProgressbar.setProgress(soFarBytes);
    }

    /**
     * The task is not checked, so any completed download reported by GameDownloadManager removes
     * the bubble.
     */
    @Override
    public void completed(BaseDownloadTask task) {

        //删除view
        hideFloatWindow();
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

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
     * Reapplies mParams unchanged; the binder's updateView calls this.
     */
    public void updateView(){
        LogUtil.d("悬浮球updateView");
        mWM.updateViewLayout(mView, mParams);
    }
}
