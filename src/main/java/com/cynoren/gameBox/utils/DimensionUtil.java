/*
 * Converts between dp, sp and pixel units using the application context's display metrics, cached
 * in static fields on first use so later calls reuse those values whatever Context is passed.
 * Context overloads fetch density and delegate to the float-scale overloads, which round to
 * nearest by adding 0.5 before truncating.
 */
package com.cynoren.gameBox.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DimensionUtil {

    private static DisplayMetrics displayMetrics;

    /**
     * -1 means not yet computed; the getters fill each field once.
     */
    private static int _dpi = -1;
    private static float _pxpdp = -1;

    private final static float pxpdp(Context context) {
        if (_pxpdp < 0) {
            // 160 dpi is the baseline density, so 480 dpi gives 3.0 pixels per dp.
            _pxpdp = dpi(context) / 160F;
        }
        return _pxpdp;
    }

    private final static DisplayMetrics displayMetrics(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    public final static int dpi(Context context) {
        if (_dpi < 0) {
            _dpi = displayMetrics(context).densityDpi;
        }
        return _dpi;
    }

    public final static float density(Context context) {
        return displayMetrics(context).density;
    }

    public final static int dp(int dp, Context context) {
        // Truncates instead of rounding: at 240 dpi, dp(3) gives 4 while dip2px(3, 1.5f) gives 5.
        return (int) (dp * pxpdp(context));
    }

    /** 将sp值转换为px值 */
    public static int sp2px(float spValue, Context context) {
        return sp2px(spValue, density(context));
    }

    /** 根据手机的分辨率从px(像素)的单位 转成为dp */
    public static int px2dip(float pxValue, Context context) {
        return px2dip(pxValue, density(context));
    }

    /** 根据手机的分辨率从 dp 的单位 转成为px(像素) */
    public static int dip2px(float dpValue, Context context) {
        return dip2px(dpValue, density(context));
    }

    /** 根据手机的分辨率从 dp 的单位 转成为px(像素) */
    public static int dip2px(float dpValue, float scale) {
        return (int) (dpValue * scale + 0.5f);
    }

    /** 根据手机的分辨率从px(像素)的单位 转成为dp */
    public static int px2dip(float pxValue, float scale) {
        return (int) (pxValue / scale + 0.5f);
    }

    /** 将px值转换为sp值 */
    public static int px2sp(float pxValue, float scale) {
        return (int) (pxValue / scale + 0.5f);
    }

    /** 将sp值转换为px值 */
    public static int sp2px(float spValue, float scale) {
        return (int) (spValue * scale + 0.5f);
    }


}
