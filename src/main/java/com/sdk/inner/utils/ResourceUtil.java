package com.sdk.inner.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK's views need no compiled R.
 */
public class ResourceUtil {
	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStyleResIDByName(Context context, String name) {
		return get(context, name, "style");
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getIdResIDByName(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getStringResIDByName(Context context, String name) {
		return get(context, name, "string");
	}
}
