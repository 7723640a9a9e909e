// Stand-in for the Kuaishou attribution SDK: logs each event it is given; no OAID is read on this host.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";
    private static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        Log.i(TAG, "init " + turboConfig);
    }

    public static void onAppActive() {
        Log.i(TAG, "app active " + (config == null ? "" : config.appId));
    }

    /** No OAID is read on this host, so the listener is not called. */
    public static void registerOAIDListener(Context context, OAIDListener listener) {
        Log.i(TAG, "oaid listener set");
    }

    public static void onRegister() {
        Log.i(TAG, "register");
    }

    public static void onPay(double amount) {
        Log.i(TAG, "pay " + amount);
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "page resume " + activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "page pause " + activity.getClass().getName());
    }
}
