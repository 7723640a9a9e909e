/*
 * Starts GuideActivity the first time showGuide runs, using a stored boolean flag so that later
 * calls return at once.
 */
package com.cynoren.gameBox.utils;

import android.app.Activity;
import android.content.Intent;

import com.cynoren.gameBox.ui.activity.GuideActivity;

public class GuideUtils {

    private static final String GUIDE_SHOWN = "guide_shown";

    /**
     * Shows the guide pages once, on the first login after install.
     */
    public static void showGuide(Activity activity) {
        if (PreferenceUtil.getBoolean(activity, GUIDE_SHOWN, false)) {
            return;
        }
        // The flag is written before the activity starts, so a second call made while the guide is
        // open does not launch it again.
        PreferenceUtil.putBoolean(activity, GUIDE_SHOWN, true);
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }
}
