/*
 * Shows one game's detail screen. It takes the GameBean passed in the launching intent and
 * replaces it with the record from GameService.requestGameDetail when that lookup is non-null,
 * then fills the icon, name, score, player count, tag list and preview video from it. The download
 * and start buttons depend on whether sdk_url ends in ".apk" (native) or not (H5), and on whether
 * the package is already installed. The activity registers itself as a download callback and as a
 * package broadcast receiver on creation, and removes both in onDestroy. Progress events drive a
 * floating progress view, and tapping that view pauses the tracked download.
 */
package com.cynoren.gameBox.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.download.GameDownloadManager;
import com.cynoren.gameBox.download.IDownloadCallback;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.manager.FollowManager;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.adapter.GameTagRvAdapter;
import com.cynoren.gameBox.ui.view.MyJzvdStd;
import com.cynoren.gameBox.ui.view.RundProgressBar;
import com.cynoren.gameBox.utils.GlideUtils;
import com.cynoren.gameBox.utils.InstallUtils;
import com.bumptech.glide.Glide;
import com.liji.circleimageview.CircleImageView;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * 游戏详情
 */
public class GameDetailActivity extends BaseActivity implements View.OnClickListener, IDownloadCallback {
    private ImageView iv_game_icon;
    private Button btn_start_game;
    private Button btn_download_game;
    private TextView tv_detail_back;

    private MyJzvdStd mJzVideo;

    private RecyclerView rv_tag;
    private GameTagRvAdapter gameTagRvAdapter;
    private GameBean mGameBean;
    /**
     * The download-list entry whose sdk_url matches the task reported in progress. It backs the
     * floating view and is what a tap on that view pauses; it stays null until the first progress
     * callback.
     */
    private GameBean mFirstDownLoadGameben;
    private Handler mHandler = new Handler();
    private TextView tv_game_name;
    private TextView tv_star_num;

    private Button btn_follow;
    /**
     * Follow state read once from GameService in initView; onClick compares it against 1.
     */
    private int isFollowNotice;
    private int gameId;

    private RelativeLayout mRlDownloadFloat;
    private CircleImageView mIvDownloadFloatIcon;
    private ImageView mIvDownloadPause;
    private RundProgressBar mDownloadPb;

    private TextView tv_download_size;
    /**
     * Starts true and becomes false only in initView, when sdk_url ends with ".apk". While true,
     * the download and start buttons close the activity after launching the game.
     */
    private boolean isH5Game = true;

    /**
     * 安装完成之后的监听器
     */
    private BroadcastReceiver mInstallAppBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, action)) {
                Uri dataUri = intent.getData();
                if (dataUri == null) {
                    return;
                }
                // For a "package:" data URI the scheme-specific part is the bare package name, so
                // "package:com.example.game" gives "com.example.game".
                String packageName = dataUri.getSchemeSpecificPart();
                LogUtil.d("安装的app的包名是-------->" + packageName);
                // When the newly installed package is this screen's game, the download button is
                // relabelled as start-game. onCreate sets mGameBean before the receiver is
                // registered.
                if (packageName.equals(mGameBean.getPackage_name())) {
                      btn_download_game.setText("开始游戏");
                }

            }
        }
    };
    private TextView mTvPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        Intent intent = getIntent();
        if (intent != null) {
            // The "gamebean" extra must be a serializable GameBean. Its id is kept so it can be
            // written back onto whichever bean ends up being used.
            mGameBean = (GameBean) intent.getSerializableExtra("gamebean");
            gameId = mGameBean.getId();
            // The detail record replaces the passed bean only when it is non-null. Either way the
            // caller's id is reassigned afterwards, so isFollowNotice and operGame use the id that
            // was passed in.
            GameBean gameDetailBean = GameService.requestGameDetail(gameId);
            if (gameDetailBean!=null){
                mGameBean = gameDetailBean;
            }
            mGameBean.setId(gameId);
        }
        // initView runs after mGameBean is settled because every view reads it. The receiver is
        // registered after the views exist because onReceive updates btn_download_game.
        initView();
        registerInstallAppBroadcastReceiver();
    }

    private void initView() {
        iv_game_icon = findViewById(R.id.iv_game_icon);
        tv_game_name = findViewById(R.id.tv_game_name);
        btn_start_game = findViewById(R.id.btn_start_game);
        btn_download_game = findViewById(R.id.btn_download_game);
        tv_detail_back = findViewById(R.id.tv_detail_back);
        tv_star_num = findViewById(R.id.tv_star_num);
        mJzVideo = findViewById(R.id.video_player_game_info);
        rv_tag = findViewById(R.id.rv_game_tag);
        tv_download_size = findViewById(R.id.tv_download_size);
        btn_follow = findViewById(R.id.btn_follow);
        mTvPlayer = findViewById(R.id.tv_player);

        mRlDownloadFloat = findViewById(R.id.rl_download_float);
        mIvDownloadFloatIcon = findViewById(R.id.iv_download_float_icon);
        mIvDownloadPause = findViewById(R.id.iv_download_float_pause);
        mDownloadPb = findViewById(R.id.pb_download_float);
        //判断游戏状态，下载过程中和安装之后状态显示不一样，按钮功能不一样
        if (mGameBean != null
                && !TextUtils.isEmpty(mGameBean.getSdk_url())
                && mGameBean.getSdk_url().endsWith(".apk")) {
            isH5Game = false;
            //安装过显示开始游戏
            if (InstallUtils.isAppInstalled(this, mGameBean.getPackage_name())) {
                btn_download_game.setText("开始游戏");
                btn_start_game.setVisibility(View.GONE);
            } else {
                btn_download_game.setText("下载游戏");
            }
            // The size is shown with "mb" appended, so a size of 120 displays as "120mb".
            tv_download_size.setText(mGameBean.getSize()+"mb");
        }
        // Each button is made visible only when its own URL field is non-empty.
        if (!TextUtils.isEmpty(mGameBean.getGeme_url()))
            btn_start_game.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mGameBean.getSdk_url()))
            btn_download_game.setVisibility(View.VISIBLE);

        GlideUtils.roundCorners(this, ApiConfig.CDN_URL + mGameBean.getIcon(), iv_game_icon);
        tv_game_name.setText(mGameBean.getGame_name());
        btn_start_game.setOnClickListener(this);
        btn_download_game.setOnClickListener(this);
        btn_start_game.setOnClickListener(this);
        tv_detail_back.setOnClickListener(this);
        btn_follow.setOnClickListener(this);
        mRlDownloadFloat.setOnClickListener(this);
        //记得注销监听哦
        GameDownloadManager.getInstance().addDownloadCallback(this);
        tv_star_num.setText(mGameBean.getScore());
        mTvPlayer.setText("最近有"+mGameBean.getPlayer()+"人在玩");
        rv_tag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gameTagRvAdapter = new GameTagRvAdapter(this, mGameBean);
        rv_tag.setAdapter(gameTagRvAdapter);

        LogUtil.d("视频链接：" + mGameBean.getGame_video());
        mJzVideo.fullscreenButton.setVisibility(View.GONE);
        // This writes a static field on MyJzvdStd, so portrait orientation applies to every player
        // instance, not only this one.
        MyJzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        LogUtil.d("详情图片链接："+ApiConfig.CDN_URL + mGameBean.getGame_video_picture());
        Glide.with(this).load(ApiConfig.CDN_URL + mGameBean.getGame_video_picture()).into(mJzVideo.posterImageView);
        // The poster is loaded in all cases, but the video is set up and preloaded only when a
        // video path exists.
        if (!TextUtils.isEmpty(mGameBean.getGame_video())) {
            mJzVideo.setUp(ApiConfig.CDN_URL + mGameBean.getGame_video(), "");
            mJzVideo.startPreloading();
            mJzVideo.startVideoAfterPreloading();
        } else {
            Toast.makeText(this, "视频链接null", Toast.LENGTH_SHORT).show();
        }
        isFollowNotice = GameService.isFollowNotice(mGameBean.getId());
        // When GameService reports 1, the button is styled as followed and operGame(id, 1) is sent
        // again.
        if (isFollowNotice==1){
            btn_follow.setText("已关注");
            GameService.operGame(gameId + "", 1);
            btn_follow.setText("已关注");
            btn_follow.setTextColor(getResources().getColor(R.color.btn_follow_text));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.selector_btn_follow));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameDownloadManager.getInstance().removeDownloadCallback(this);
        // The receiver is registered in onCreate, so the unregister call here always has a
        // matching registration.
        unregisterReceiver(mInstallAppBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download_game:
                LogUtil.d("开始游戏");
                //安装游戏动作会自动在安装之后做广播，在广播接受者处更改按钮状态
                if (mGameBean != null && !TextUtils.isEmpty(mGameBean.getSdk_url())) {
                    GameUtils.downloadDetailGame(GameDetailActivity.this, mGameBean, null);
                    if (isH5Game) finish();
                }
                break;

            case R.id.btn_start_game:
                LogUtil.d("开始游戏");
                // With an sdk_url the game starts through startH5Game. Without one, only H5 games
                // start; a native game with no sdk_url does nothing.
                if (mGameBean != null && !TextUtils.isEmpty(mGameBean.getSdk_url())) {
                    GameUtils.startH5Game(this,mGameBean, null);
                    if (isH5Game) finish();
                } else
                if (mGameBean != null && isH5Game) {
                    GameUtils.startH5Game(this,mGameBean, null);
                    if (isH5Game) finish();

                }
                break;

            case R.id.tv_detail_back:
                finish();
                break;

            case R.id.btn_follow:
                // Acts only when the status read at start-up was not 1. isFollowNotice is not
                // changed here, so every tap while it is not 1 repeats the request and the
                // notification.
                if (isFollowNotice!=1) {
                    GameService.operGame(gameId + "", 1);
                    btn_follow.setText("已关注");
                    btn_follow.setTextColor(getResources().getColor(R.color.btn_follow_text));
                    btn_follow.setBackground(getResources().getDrawable(R.drawable.selector_btn_follow));
                    // Notifies the static FollowManager callback, if one is set.
                    if (FollowManager.mFollowCallback != null)
                        FollowManager.mFollowCallback.followStatusChange();
                }
                break;

            case R.id.rl_download_float:
                // The floating view becomes visible only after progress has set
                // mFirstDownLoadGameben, so a visible view always has an entry to pause.
                GameDownloadManager.getInstance().pause(mFirstDownLoadGameben);
                break;
        }


    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handles the back press itself; in that case
        // the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();  //释放所有视频
    }

    /**
     * pending and the other empty callbacks below are required by IDownloadCallback and have no
     * effect here.
     */
    @Override
    public void pending(BaseDownloadTask task, int soFar, int total) {

    }

    @Override
    public void progress(BaseDownloadTask task, int soFar, int total) {
        LogUtil.d("详情页下载：completed " + task.getId() + "" + soFar + " / " + total);

        // The download list is searched again while nothing is tracked or the tracked entry's
        // status is not 1. The first entry whose sdk_url equals the task URL wins.
        if (mFirstDownLoadGameben == null || mFirstDownLoadGameben.getStatus() != 1) {
            for (int i = 0; i < GameDownloadManager.getInstance().downloadGameList.size(); i++) {
                if (GameDownloadManager.getInstance().downloadGameList.get(i).getSdk_url().equals(task.getUrl())) {
                    mFirstDownLoadGameben = GameDownloadManager.getInstance().downloadGameList.get(i);
                    break;
                }
            }

        }
        // Only progress for the tracked game updates the floating view. For example, soFar 5000000
        // of total 20000000 fills a quarter of the bar.
        if (mFirstDownLoadGameben != null && mFirstDownLoadGameben.getSdk_url().equals(task.getUrl())) {
            GlideUtils.setImage(this, ApiConfig.CDN_URL + mFirstDownLoadGameben.getIcon(), mIvDownloadFloatIcon);
            mRlDownloadFloat.setVisibility(View.VISIBLE);
            mDownloadPb.setTotalProgress(total);
            mDownloadPb.setProgress(soFar);
        }
    }

    @Override
    public void completed(BaseDownloadTask task) {
        LogUtil.d("详情页下载：completed " + task.getId());
        //下载完成时隐藏
        mRlDownloadFloat.setVisibility(View.GONE);
    }

    @Override
    public void paused(BaseDownloadTask task, int soFar, int total) {
        //停止时隐藏
        mRlDownloadFloat.setVisibility(View.GONE);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFar, int total) {

    }

    @Override
    public void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFar) {

    }

    /**
     * 广播接受者
     */
    private void registerInstallAppBroadcastReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI. Without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(mInstallAppBroadcastReceiver, intentFilter);
    }
}
