/*
 * Modal dialog naming the account being worked on and the step in progress, such as phone binding.
 */
package com.sdk.inner.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.yesdk.sdkbx.R;

/**
 * Modal "working" dialog: the account being worked on and what is being done.
 */
public class LoadingBase extends Dialog {
	/**
	 * May be null or empty; then the account line is left blank.
	 */
	private final String account;
	private final String tip;

	public LoadingBase(Context context, String account, String tip) {
		super(context);
		this.account = account;
		this.tip = tip;
		// Back and outside taps cannot close it, so whoever shows it must dismiss it on both
		// success and failure, as BindingDialog does.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_dialog_loading);
		// Transparent window so only the layout's own background is drawn.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		((TextView) findViewById(R.id.zw_loading_account)).setText(TextUtils.isEmpty(account) ? "" : account);
		((TextView) findViewById(R.id.zw_loading_tip)).setText(tip);
	}
}
