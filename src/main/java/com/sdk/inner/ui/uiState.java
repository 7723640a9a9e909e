package com.sdk.inner.ui;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * UI state shared by the SDK's screens.
 */
public class uiState {
	/** when the last SMS code was asked for (ms); the 120 s cooldown runs from here */
	public static long timeAuth = 0;
	static HashMap<String, Bitmap> resMap = new HashMap<String, Bitmap>();

	public static void setResMap(HashMap<String, Bitmap> map) {
		resMap = map;
	}
}
