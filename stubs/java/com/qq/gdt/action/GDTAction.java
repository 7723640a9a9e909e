// Stand-in for the Tencent GDT attribution SDK: logs what it is given.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    static final String TAG = "GDTAction";
    private static String actionSetId;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        actionSetId = userActionSetId;
        Log.i(TAG, "init actionSetId=" + userActionSetId);
    }

    public static void logAction(String actionType) {
        Log.i(TAG, "action " + actionType + " actionSetId=" + actionSetId);
    }
}
