package com.sdk.inner.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.sdk.inner.log.LogUtil;

import java.io.InputStream;
import java.util.HashMap;

public class uiUtils {
	/** assets folder of the SDK's images, each named <name>.png */
	private static final String IMG_DIR = "zwsdk";

	/**
	 * Loads every image of the SDK's assets folder by name; null when the folder cannot be read.
	 */
	public static HashMap<String, Bitmap> loadAssetsImg(Context context) {
		try {
			HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
			for (String file : context.getAssets().list(IMG_DIR)) {
				if (!file.endsWith(".png")) continue;
				InputStream in = context.getAssets().open(IMG_DIR + "/" + file);
				map.put(file.substring(0, file.length() - 4), BitmapFactory.decodeStream(in));
				in.close();
			}
			return map.isEmpty() ? null : map;
		} catch (Exception e) {
			LogUtil.e("loadAssetsImg: " + e);
			return null;
		}
	}

	public static Bitmap getResBitmap(String name) {
		return uiState.resMap.get(name);
	}

	/** background of the SMS code button while it can be pressed */
	public static Drawable createAuthDrawable() {
		return round(0xFFFF8A00);
	}

	/** background of the SMS code button during the countdown */
	public static Drawable createAuthDrawableN() {
		return round(0xFFB0B0B0);
	}

	private static Drawable round(int color) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		gd.setCornerRadius(12);
		return gd;
	}
}
