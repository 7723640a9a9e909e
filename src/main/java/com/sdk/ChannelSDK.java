package com.sdk;

import android.app.Activity;
import android.content.Context;

import com.sdk.inner.callback.ZwExitCallback;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.ZWExitDoalog;

/**
 * The SDK's entry for a game or app; hands each call to ControlCenter.
 */
public class ChannelSDK {
	private static ChannelSDK instance;

	public static synchronized ChannelSDK getInstance() {
		if (instance == null) instance = new ChannelSDK();
		return instance;
	}

	public void wdSetListener(ChannelListener listener) {
		ControlCenter.getInstance().setListener(listener);
	}

	/** context must be an Activity: the SDK's dialogs show over it. */
	public void wdInital(Context context, String appId, String appKey) {
		ControlCenter.getInstance().inital(context, appId, appKey);
	}

	public void wdLogin() {
		ControlCenter.getInstance().login();
	}

	public void wdLogout() {
		ControlCenter.getInstance().logout();
	}

	/** money is the amount in yuan; the game's order id is the SDK order id. */
	public void wdPay(String money, String sName, String sId, String rName, String rId, String rLevel,
			String itemName, String itemId, String nOrder, String orderId2) {
		ControlCenter.getInstance().pay(nOrder, itemId, itemName, itemName, money, "", sId, "", orderId2, "");
	}

	public void wdSubExtraData(String dataType, String sId, String sName, String rId, String rName, String rLevel,
			String userCTime, String power, String balance, String partyName) {
		ControlCenter.getInstance().enterGame(sId, sName, rId, rName, rLevel, userCTime, power, balance, partyName, dataType);
	}

	public void wdIDVerification() {
		ControlCenter.getInstance().IDVerification();
	}

	/** The exit dialog; leaving tells the callback, then closes the dialog and the activity. */
	public void exit(final Activity activity, final ZwExitCallback callback) {
		final ZWExitDoalog[] dialog = new ZWExitDoalog[1];
		dialog[0] = new ZWExitDoalog(activity, new ZwExitCallback() {
			@Override
			public void onContinue() {
				callback.onContinue();
			}

			@Override
			public void onExitGame() {
				callback.onExitGame();
				dialog[0].dismiss();
				activity.finish();
			}
		});
		dialog[0].show();
	}

	public void onActivityPause() {
		ControlCenter.getInstance().onActivityPause();
	}

	public void onActivityResume() {
		ControlCenter.getInstance().onActivityResume();
	}

	public void onActivityDestroy() {
		ControlCenter.getInstance().onActivityDestroy();
	}
}
