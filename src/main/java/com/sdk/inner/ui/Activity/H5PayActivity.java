package com.sdk.inner.ui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.inner.utils.task.PayStateTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows an order's pay page (extras method "get"/"post", url, postdata, referer). WeChat and Alipay
 * links go to their apps, after which this page closes so the caller can check the order. An order
 * of the SDK pay path (extra cp_order) is checked here when the page closes.
 */
public class H5PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http://") || url.startsWith("https://")) {
					return false;
				}
				if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
				}
				return true;
			}
		});
		setContentView(webView);
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("url");
		String postdata = extras.getString("postdata");
		if ("post".equalsIgnoreCase(extras.getString("method")) && !TextUtils.isEmpty(postdata)) {
			webView.postUrl(url, postdata.getBytes());
		} else {
			Map<String, String> headers = new HashMap<String, String>();
			if (!TextUtils.isEmpty(extras.getString("referer"))) headers.put("Referer", extras.getString("referer"));
			webView.loadUrl(url, headers);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		String cpOrder = getIntent().getStringExtra("cp_order");
		if (isFinishing() && cpOrder != null) {
			new PayStateTask(this).checkPayResult(cpOrder);
		}
	}
}
