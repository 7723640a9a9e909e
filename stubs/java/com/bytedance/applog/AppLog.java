// Stand-in for the Juliang (bytedance applog) attribution SDK: logs what it is given; no device is registered, so the ids stay empty.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig config;
    private static String userUniqueID;

    public static void setUserUniqueID(String id) {
        userUniqueID = id;
        Log.i(TAG, "setUserUniqueID " + id);
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init " + initConfig + " user=" + userUniqueID);
    }

    /** No OAID is read on this host, so the observer is not called. */
    public static void setOaidObserver(IOaidObserver observer) {
        log("oaid observer set");
    }

    /** Install id; empty, as the stand-in registers no device. */
    public static String getIid() {
        return "";
    }

    /** Device id; empty, as the stand-in registers no device. */
    public static String getDid() {
        return "";
    }

    /** Server-side session id; empty, as the stand-in registers no device. */
    public static String getSsid() {
        return "";
    }

    public static void onResume(Context context) {
        log("onResume " + context);
    }

    public static void onPause(Context context) {
        log("onPause " + context);
    }

    static void log(String msg) {
        Log.i(TAG, msg);
        if (config != null && config.logger != null) {
            config.logger.log(msg, null);
        }
    }
}
