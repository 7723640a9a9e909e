package com.cynoren.gameBox.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.cynoren.gameBox.R;
import com.cynoren.gameBox.ui.floatwindow.FloatWindowManager;

public class WebViewActivity extends Activity implements View.OnClickListener {
	private WebView mWebView;
	private String mGameUrl;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGameUrl = getIntent().getStringExtra("game_url");
		FloatWindowManager.getInstance().initFloatWindow(this);
		//去掉标题
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_game_webview);

		mWebView = findViewById(R.id.webview);
		mWebView.setVisibility(View.VISIBLE);

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDomStorageEnabled(true);
		// With file access off, pages cannot read local files through file URLs.
		settings.setAllowFileAccess(false);
		settings.setDatabaseEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setSupportMultipleWindows(true);
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});

		CookieManager.getInstance().setAcceptCookie(true);
		// Third-party cookies are set per WebView, and that call exists only from Lollipop.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView,true);
		}
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl(mGameUrl);
		initView();
	}

	@Override
	public void onBackPressed() {
		if(mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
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
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// If no app handles the weixin scheme, startActivity throws and a toast is shown
			// instead. The URL is still consumed, so the WebView does not try to load it.
			if (url.startsWith("weixin://")) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(WebViewActivity.this, "未安装微信应用", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
			Log.e("gameSDK", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>." + url);
			// When the Alipay SDK does not take the URL, it is loaded in this same WebView, which
			// keeps it in the back history used by onBackPressed.
			if (!alipay(view, url)) {
				view.loadUrl(url);
			}
			return true;
		}
	}

	/**
	 * Returns whether the Alipay PayTask took over the URL. The callback posts each of its blocks
	 * through runOnUiThread, so any UI work placed there runs on the main thread.
	 */
	protected boolean alipay(WebView webView, String url) {
		PayTask payTask = new PayTask(this);
		boolean isIntercepted = payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
			@Override
			public void onPayResult(final H5PayResultModel result) {
				if (!TextUtils.isEmpty(result.getReturnUrl())) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//处理返回后
						}
					});
				}
				Log.e("gameSDK", "errorCode："+result.getResultCode());
				if (result.getResultCode().equals("9000")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//处理支付成功后

						}
					});
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//无论支付成功、支付中、支付失败、取消(没安装app、取消支付)都会走这里走这里
					}
				});
			}
		});
		return isIntercepted;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 回收WebView资源
		if (mWebView != null) {
			mWebView.removeAllViews();
			try {
				mWebView.destroy();
			} catch (Throwable e) {
			}
			mWebView = null;
		}
		FloatWindowManager.getInstance().release();
	}
	public class JSInterface {
		@JavascriptInterface
		public void apkCloseView() {
			WebViewActivity.this.finish();
		}
		@JavascriptInterface
		public void apkCheckRedState(boolean state) {
			Log.i("gameSDK", "apkCheckRedState:" + state);
		}
	}

	private void initView() {
		
	}

	@Override
	public void onClick(View v) {

	}
}
