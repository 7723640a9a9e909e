package com.sdk.inner.sohot;

import com.sdk.inner.ui.Activity.WebViewActivity;

/**
 * Customer-service chat: the web chat page given as extra "address".
 */
public class SobotMainActivity extends WebViewActivity {

	@Override
	protected String url() {
		return getIntent().getStringExtra("address");
	}
}
