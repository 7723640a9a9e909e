package com.sdk.inner.base;

import android.os.Build;

/**
 * Device and channel facts sent with registrations. The channel values are unset (null).
 */
public class InitInfo {
	private static InitInfo instance;

	public static synchronized InitInfo getInstance() {
		if (instance == null) instance = new InitInfo();
		return instance;
	}

	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getChannel_ID() {
		return null;
	}

	public String getLogicChannel() {
		return null;
	}

	public String getU8OldChannel() {
		return null;
	}
}
