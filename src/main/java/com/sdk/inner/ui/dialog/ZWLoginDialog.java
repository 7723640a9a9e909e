/*
 * Shows a login chooser with three routes: account login, phone login, or a quick registration
 * using generated credentials. Picking account or phone opens that dialog and dismisses this one.
 * Quick login passes the credentials to ControlUI.doLoadingReg and leaves this dialog open. On
 * creation the instance registers itself on ControlUI.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.yesdk.sdkbx.R;

public class ZWLoginDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
	BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
	/**
	 * Kept across clicks. Once filled with random values, later quick-login taps reuse the same
	 * account and password instead of generating new ones.
	 */
	String account = "";
	String password = "";
	public ZWLoginDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout_login);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		findViewById(R.id.layout_account).setOnClickListener(this);
		findViewById(R.id.layout_phone).setOnClickListener(this);
		findViewById(R.id.layout_quicklogin).setOnClickListener(this);
		ControlUI.getInstance().mZWLoginDialog = this;
		// With the empty onBackPressed below, the user cannot close this dialog by touching
		// outside or pressing back. It is left through one of its options.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_account) {
			new ZWAcountLoginDialog(mContext).show();
			dismiss();
		} else if (v.getId() == R.id.layout_phone) {
			new ZWPhoneLoginDialog(mContext).show();
			dismiss();
		} else if (v.getId() == R.id.layout_quicklogin) {
			if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				account = CommonFunctionUtils.getRandomAccount();
				password = CommonFunctionUtils.getRandomPassword();
			}
			ControlUI.getInstance().doLoadingReg(account, password);
		}
	}

	@Override
	public void onBackPressed() {
		// 屏蔽掉返回键
	}
}
