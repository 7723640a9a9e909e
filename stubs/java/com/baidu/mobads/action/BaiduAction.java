// Stand-in for the Baidu attribution SDK: logs what it is given while printing is on.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Only logs what it is given while printing is on, whereas the real SDK sends these actions to
 * Baidu.
 */
public class BaiduAction {
    private static final String TAG = "BaiduAction";
    private static boolean printLog;
    private static long actionId;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        actionId = userActionSetId;
        log("init actionId=" + userActionSetId);
    }

    public static void setPrivacyStatus(int status) {
        log("privacy status " + status);
    }

    public static void setOaid(String id) {
        log("oaid " + id);
    }

    public static void logAction(String type) {
        log("action " + type + " actionId=" + actionId);
    }

    public static void logAction(String type, JSONObject params) {
        log("action " + type + " " + params + " actionId=" + actionId);
    }

    private static void log(String msg) {
        if (printLog) {
            Log.i(TAG, msg);
        }
    }
}
