/*
 * Wraps android.util.Log so every message goes out under the single tag LOG_TAP, and only while
 * DEBUG is true.
 */
package com.cynoren.gameBox.log;

import android.util.Log;

public class LogUtil {

    /**
     * Public and mutable; setting it to false at runtime silences every method here at once.
     */
    public static boolean DEBUG = true;
    public static String LOG_TAP = "GAMEBOX==";

    public static void i(String msg) {
        if (DEBUG)
            Log.i(LOG_TAP, msg);
    }


    public static void d(String msg) {
        if (DEBUG)
            Log.d(LOG_TAP, msg);
    }

    public static void v(String msg) {
        if (DEBUG)
            Log.v(LOG_TAP, msg);

    }

    public static void e(String msg) {
        if (DEBUG)
            Log.e(LOG_TAP, msg);
    }

    public static void w(String msg) {
        if (DEBUG)
            Log.w(LOG_TAP, msg);

    }
}
