package com.sdk.inner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file, e.g. "trueNameList" (user name to verified mark).
 */
public class SPUtil {
	private final SharedPreferences sp;

	public SPUtil(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return sp.getString(key, def);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}
}
