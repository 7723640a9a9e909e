package com.cynoren.gameBox.controler;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the open activities (BaseActivity adds itself) so the app can close them all on exit.
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void AppExit(Context context) {
        while (!activityStack.isEmpty()) {
            finishActivity(activityStack.peek());
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
