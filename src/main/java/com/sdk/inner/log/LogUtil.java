/*
 * Logs info, debug and error messages under the tag "ZWSDK" while DEBUG is true.
 */
package com.sdk.inner.log;

import android.util.Log;

public class LogUtil {
	public static boolean DEBUG = true;
	private static final String TAG = "ZWSDK";

	public static void i(String msg) {
		// String.valueOf logs a null message as "null".
		if (DEBUG) Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		if (DEBUG) Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		if (DEBUG) Log.e(TAG, String.valueOf(msg));
	}
}
