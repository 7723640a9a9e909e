package com.cynoren.gameBox.utils;

import android.app.Activity;
import android.content.Context;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * color is an RGB value (callers give it without alpha); the bar is drawn opaque.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(0xFF000000 | color);
    }
}
