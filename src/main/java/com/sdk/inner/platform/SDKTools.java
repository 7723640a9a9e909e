package com.sdk.inner.platform;

import android.content.Context;
import android.content.pm.PackageManager;

public class SDKTools {
	/**
	 * A manifest meta-data value as text, "" when it is absent.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			Object value = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (Exception e) {
			return "";
		}
	}
}
