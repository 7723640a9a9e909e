/*
 * Lists the downloads held by GameDownloadManager in a vertical RecyclerView and redraws them as
 * download events arrive. The activity registers itself as a download callback in initListener and
 * removes itself in onDestroy. In between, only progress and completed refresh the adapter, and
 * onResume refreshes it each time the screen is shown. Opening the screen also tells
 * GameUtils.mDownloadCallback, when one is set, to dismiss its red marker.
 */
package com.cynoren.gameBox.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.controler.AppManager;
import com.cynoren.gameBox.download.GameDownloadManager;
import com.cynoren.gameBox.download.IDownloadCallback;
import com.cynoren.gameBox.gameutils.GameUtils;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.ui.adapter.DownloadAdapter;
import com.cynoren.gameBox.utils.StatusBarUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.List;

public class DownloadActivity extends BaseActivity implements View.OnClickListener, IDownloadCallback {
    private RecyclerView rv_download;
    private List<GameBean> downloadGameBeanList;
    private TextView tv_back;
    private DownloadAdapter mDownloadAdapter;
    private RelativeLayout rl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        rv_download = findViewById(R.id.rv_download);
        rl_title = findViewById(R.id.rl_title);
        // The manager's own downloadGameList field is read here. The refresh handlers later read
        // that same field again and pass it to the adapter.
        downloadGameBeanList = GameDownloadManager.getInstance().downloadGameList;
        // initView must run before initListener because initView assigns tv_back, which
        // initListener uses. Swapping the two calls would throw a NullPointerException.
        initView();
        initListener();
        if (GameUtils.mDownloadCallback!=null) {
            GameUtils.mDownloadCallback.dismissDownloadRed();
        }
        // From KitKat on, the title bar's height and its top padding both grow by the status bar
        // height. The bar's background then reaches under the status bar while its content stays
        // below it. For example, a fixed 48px title with a 24px status bar becomes 72px tall with
        // 24px more top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams lp = rl_title.getLayoutParams();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            lp.height += statusBarHeight;
            rl_title.setPadding(rl_title.getPaddingLeft(), rl_title.getPaddingTop() + statusBarHeight, rl_title.getPaddingRight(), rl_title.getPaddingBottom());
            rl_title.setLayoutParams(lp);
        }

        setAndroidNativeLightStatusBar(true);
    }

    private void initListener() {
        tv_back.setOnClickListener(this);
        // The manager keeps this activity as a callback until onDestroy removes it.
        GameDownloadManager.getInstance().addDownloadCallback(this);
    }

    private void initView() {
        mDownloadAdapter = new DownloadAdapter(this, downloadGameBeanList);
        rv_download.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rv_download.setAdapter(mDownloadAdapter);
        tv_back = findViewById(R.id.tv_back);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_back){
            LogUtil.d("main fragment ,finish");
            finish();
            LogUtil.d("main fragment ,finish2");
        }
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Each progress event passes the whole list again and rebinds every row, then logs each
        // entry's soFarBytes.
        mDownloadAdapter.setDatas(GameDownloadManager.getInstance().downloadGameList);
        mDownloadAdapter.notifyDataSetChanged();
        for (int i = 0; i < GameDownloadManager.getInstance().downloadGameList.size(); i++) {
            LogUtil.d("下载进度：下载页面downloadGameList = "+GameDownloadManager.getInstance().downloadGameList.get(i).getSoFarBytes());

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the adapter on every return to the foreground, including the first onResume
        // after onCreate.
        mDownloadAdapter.setDatas(GameDownloadManager.getInstance().downloadGameList);
        mDownloadAdapter.notifyDataSetChanged();
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void completed(BaseDownloadTask task) {
        mDownloadAdapter.setDatas(GameDownloadManager.getInstance().downloadGameList);
        mDownloadAdapter.notifyDataSetChanged();

        for (int i = 0; i < GameDownloadManager.getInstance().downloadGameList.size(); i++) {
            LogUtil.d("下载进度：下载页面downloadGameList = "+GameDownloadManager.getInstance().downloadGameList.get(i).getSoFarBytes());
        }
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

    }

    @Override
    public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("main fragment ,onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.finishActivity(this);
        // Unregistering here stops the manager from calling progress or completed on a destroyed
        // activity, whose adapter would otherwise still be redrawn.
        GameDownloadManager.getInstance().removeDownloadCallback(this);
        LogUtil.d("downloadActivity,onDestroy");
        LogUtil.d("main fragment ,onDestroy");
    }
}
