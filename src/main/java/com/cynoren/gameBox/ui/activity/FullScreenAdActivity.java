/*
 * Plain Activity that shows a splash ad from SplashAdManager in a FrameLayout. It implements
 * AndroidAutoSize's CancelAdapt, so that library's screen adaptation is skipped here. The screen
 * finishes itself when the ad fails to load, after a toast, or when the ad is closed. Back presses
 * are swallowed, so those two callbacks are the way out.
 */
package com.cynoren.gameBox.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.callback.IRequestAdCallback;
import com.cynoren.gameBox.chuanshanjia.SplashAdManager;
import com.cynoren.gameBox.log.LogUtil;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import me.jessyan.autosize.internal.CancelAdapt;

public class FullScreenAdActivity extends Activity implements View.OnClickListener, CancelAdapt {

    private TTFullScreenVideoAd mttFullVideoAd;
    private FrameLayout mAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; requesting it afterwards
        // throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_full_screen_ad);
        mAdContainer = findViewById(R.id.ad_container);
        initTTSplash();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("：onResume");
    }

    private void initTTSplash() {
        SplashAdManager.getInstance().initTTSplash(this, "YOUR_AD_CODE_ID", new IRequestAdCallback() {
            @Override
            public void onRequestAdSuccess(View view) {
                // A late success callback is ignored when the activity is already finishing or the
                // view is null. removeAllViews keeps at most one ad view in the container.
                if (view != null && mAdContainer != null && !FullScreenAdActivity.this.isFinishing()) {
                    mAdContainer.setVisibility(View.VISIBLE);
                    mAdContainer.removeAllViews();
                    mAdContainer.addView(view);
                }
            }
            @Override
            public void onRequestAdFail(String errorMessage) {
                Toast.makeText(FullScreenAdActivity.this, "广告加载失败：" + errorMessage, Toast.LENGTH_SHORT).show();
                FullScreenAdActivity.this.finish();
            }
            @Override
            public void onCloseAd() {
                FullScreenAdActivity.this.finish();
            }
        });
    }
    /**
     * Left empty so that back does nothing and the ad cannot be skipped this way.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mttFullVideoAd != null) {
            mttFullVideoAd = null;
        }
    }
}
