/*
 * Hosts an H5 game in a full-screen WebView built from intent extras, and adds the logged-in
 * account's details to the game URL when the game bean's is_top flag is 1. When is_top is 0 it
 * requests a splash ad and a banner ad. Otherwise, including when no bean was passed, it skips ads
 * and opens the float window at once. canFinish is set once the start-up path is done, and it
 * decides whether Back may close the page. Every in-page navigation goes through MyWebViewClient,
 * which sends some links to other apps and lets the payment interceptor see the rest before
 * loading them in place.
 */
package com.cynoren.gameBox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.callback.IRequestAdCallback;
import com.cynoren.gameBox.chuanshanjia.BannerAdManager;
import com.cynoren.gameBox.chuanshanjia.SplashAdManager;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.floatwindow.GameFloatWindowManager;
import com.cynoren.gameBox.utils.XmlTools;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.sdk.inner.platform.ControlCenter;

import java.util.ArrayList;

import me.jessyan.autosize.internal.CancelAdapt;

public class GameWebViewActivity extends Activity implements View.OnClickListener, CancelAdapt {
    private String TAG = "CHUAN_SHAN_JIA";
    private String platform;

    private FrameLayout mSplashContainer;
    private FrameLayout mBannerContainer;

    private boolean mIsLoaded;

    private static final int AD_TIME_OUT = 3000;
    private TTAdNative mTTAdNative;
    /**
     * May be null when the caller passes only game_url, as onClick's tv_kefu branch and the guide
     * screens do; a null bean takes the no-ad branch in onCreate.
     */
    private GameBean mGameBean;
    private String mGameUrl;
    /**
     * Built during field initialisation on the main thread, so every runnable posted here runs on
     * the UI thread; onDestroy clears all pending ones, including the banner reload.
     */
    private Handler mHander = new Handler();
    private WebView mWebView;
    /**
     * Stays false while the splash ad is up, so Back does nothing there unless the WebView has
     * history; set true on the no-ad path and when the splash fails or closes.
     */
    private boolean canFinish = false;
    /**
     * 0 requests landscape once start-up ends; the default is 1 when the extra is missing, and any
     * non-zero value leaves the orientation unchanged in onCreate.
     */
    private int screen;
    private boolean mHasShowDownloadActive = false;
    private String mCodeId;
    private String tt_reward_code_id;
    private String tt_splash_code_id;
    private String tt_fullscreen_code_id;

    private TTFullScreenVideoAd mttFullVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Jzvd.releaseAllVideos();
        Intent mIntent = getIntent();
        mGameBean = (GameBean) mIntent.getSerializableExtra("game_bean");

        platform = XmlTools.getMetaData(this, "platform_id");

        mGameUrl = mIntent.getStringExtra("game_url");

        // Only top-flagged games get the account parameters; the token from boxData is sent as
        // passwd.
        if (mGameBean != null && mGameBean.getIs_top() == 1) {
            String appUserName = ControlCenter.getInstance().getBaseInfo().login.getU();
            String spare = ControlCenter.getInstance().boxData.getH5token();
            String appUserNameUrl = "&username=" + appUserName;
            String uid = "&uid=" + ControlCenter.getInstance().getBaseInfo().gUid;
            String passwd = "&passwd=" + spare;
            String channel = "&channel=" + ControlCenter.getInstance().getBaseInfo().gChannnel;
            String platle = "&platform=" + platform;
            // Each piece starts with '&', so it joins a query string already in the URL, e.g.
            // "…/play?g=7" becomes "…/play?g=7&username=u&uid=…&passwd=…&channel=…&platform=…".
            mGameUrl = mGameUrl + appUserNameUrl + uid + passwd + channel + platle;
        }

        screen = mIntent.getIntExtra("screen", 1);


        // Window features must be requested before setContentView, otherwise Android throws, so
        // this order cannot be swapped.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_game_webview);

        mSplashContainer = findViewById(R.id.splash_container);
        mBannerContainer = findViewById(R.id.banner_container);
        mWebView = findViewById(R.id.webview);

        mWebView.setVisibility(View.VISIBLE);
        WebSettings webSettings = mWebView.getSettings();

        //设置为true后支持javasript
        webSettings.setJavaScriptEnabled(true);
        //设置为true后将支持弹出子窗口，即允许JS弹出input，alert，window.open等窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setDomStorageEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置为true后将支持弹出子窗口，即允许JS弹出input，alert，window.open等窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否出现缩放按钮
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Cookies, including third-party ones on API 21 and up, are accepted so the game page can
        // keep its login session inside this WebView.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        // The game starts loading before any ad is requested, so the page keeps loading while the
        // splash is shown.
        mWebView.loadUrl(mGameUrl);

        initView();

        // Only an explicit is_top of 0 shows ads; a value of 1, any other value, or a null bean
        // all take the else branch.
        if (mGameBean != null && mGameBean.getIs_top() == 0) {
            //头条的
            initBannerAd();
            initTTSplash();
        } else {
            //当前包默认没广告的
            canFinish = true;
            // On the no-ad path the landscape switch happens right away; on the ad path it waits
            // until the splash closes or fails.
            if (screen == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            GameFloatWindowManager.getInstance().initFloatWindow(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("游戏：onResume");
    }

    //穿山甲开屏广告
    private void initTTSplash() {
        // The splash callbacks can fire after the user leaves, so success is ignored once the
        // activity is finishing. Fail and close both end start-up the same way.
        SplashAdManager.getInstance().initTTSplash(this, "YOUR_SPLASH_CODE_ID", new IRequestAdCallback() {
            @Override
            public void onRequestAdSuccess(View view) {
                if (view == null || mSplashContainer == null || isFinishing()) {
                    return;
                }
                mSplashContainer.setVisibility(View.VISIBLE);
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
            }

            @Override
            public void onRequestAdFail(String msg) {
                // Orientation is set before the posted runnable, so the float window and splash
                // removal run after the rotation request.
                if (screen == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                //打开浮窗
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        GameFloatWindowManager.getInstance().initFloatWindow(GameWebViewActivity.this);
                        goToMainActivity();
                    }
                });
                // Set right away, while the posted runnable runs later, so Back can already leave
                // the page before the splash container is cleared.
                canFinish = true;
            }

            @Override
            public void onCloseAd() {
                if (screen == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                //打开浮窗
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        GameFloatWindowManager.getInstance().initFloatWindow(GameWebViewActivity.this);
                        goToMainActivity();
                    }
                });
                canFinish = true;
            }
        });
    }

    private void initBannerAd() {
        // Reuses the same callback interface as the splash; a failure just hides the container,
        // while a close also schedules a new request.
        BannerAdManager.getInstance().initBannerAd(this, "YOUR_BANNER_CODE_ID", new IRequestAdCallback() {
            @Override
            public void onRequestAdSuccess(View view) {

                if (view == null || mBannerContainer == null || isFinishing()) {
                    return;
                }
                mBannerContainer.setVisibility(View.VISIBLE);
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(view);
            }

            @Override
            public void onRequestAdFail(String msg) {

                mBannerContainer.removeAllViews();
                mBannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onCloseAd() {
                // Each close posts one reload 60000 ms later, which repeats the cycle; the chain
                // stops only when onDestroy clears the handler.
                mBannerContainer.removeAllViews();
                mBannerContainer.setVisibility(View.GONE);
                //1分钟之后重新拉取banner广告
                mHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initBannerAd();
                    }
                }, 60000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The two id checks are separate ifs, but a view has one id, so at most one branch runs.
        if (view.getId() == R.id.tv_exit) {
            finish();
        }
        if (view.getId() == R.id.tv_kefu) {
            ArrayList<String> xieyi = GameService.getxieyi();
            Intent n = new Intent(this, GameWebViewActivity.class);
            // Opens another instance of this activity for the sixth entry of the list, so that
            // list must hold at least six items; no game bean is passed, so the new page shows no
            // ads.
            n.putExtra("game_url", xieyi.get(5));
            startActivity(n);
        }
    }

    @Override
    public void onBackPressed() {
        // WebView history is used up first; only then does canFinish decide whether Back closes
        // the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (canFinish) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns whether the payment SDK took over the URL; MyWebViewClient loads the URL itself only
     * when this returns false.
     */
    protected boolean alipay(WebView webview, String url) {

        PayTask alipay = new PayTask(GameWebViewActivity.this);
        boolean result =
                alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(H5PayResultModel h5Result) {
                        final String url = h5Result.getReturnUrl();

                        if (!TextUtils.isEmpty(url)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                        Log.e("gameSDK", "errorCode："+h5Result.getResultCode());
                        if (h5Result.getResultCode().equals("9000")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                });
        return result;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("拦截：" + url);
            // This scheme can only be opened by an outside app; when none is installed,
            // startActivity throws and a toast is shown instead.
            if (url.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(GameWebViewActivity.this, "未安装微信应用", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            // A plain substring match, so any URL containing this path, query included, opens
            // outside the WebView.
            if (url.contains("web.h5host.example/#/recharge")) {
                jumpToBorose(url);
                return true;
            }
            Log.e("gameSDK", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>." + url);
            boolean result = alipay(view, url);
            if (!result) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * Sends the URL to any app that handles ACTION_VIEW for it, usually the system browser.
     */
    private void jumpToBorose(String url) {
        Intent intent= new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears delayed work first, so a pending banner reload or splash runnable cannot touch
        // views after destruction.
        mHander.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.removeAllViews();
            // Any Throwable from destroy is swallowed so that the reference is still cleared and
            // the float window is still released.
            try {
                mWebView.destroy();
            }catch (Throwable t){

            }
            mWebView = null;
        }
        if ( mttFullVideoAd != null) {
            mttFullVideoAd = null;
        }
        GameFloatWindowManager.getInstance().release();
    }

    private void initView() {

    }

    /**
     * Public so other code can switch games in this page: screen 0 forces landscape and every
     * other value forces portrait, unlike onCreate, which leaves non-zero values alone.
     */
    public void reLoadUrl(String url, int screen) {
        if (screen == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mWebView.loadUrl(url);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only clears and hides the splash container; no activity is started here.
     */
    private void goToMainActivity() {
        mSplashContainer.removeAllViews();
        mSplashContainer.setVisibility(View.GONE);
    }
}
