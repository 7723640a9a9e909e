// Stand-in for the yegame framework's SDKTools: manifest meta-data and the runtime permission check.
package com.chinagame.yegameSdk.yegame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SDKTools {
    /** Request code of the permission request; the activities' onRequestPermissionsResult checks it. */
    public static final int PERMISSION_REQUEST_CODE = 100;

    /** Phone state for the device id, storage for the MMKV root and downloads. */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns the meta-data value of the application tag as text, or "" when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return "";
            }
            Object value = metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when every permission the app needs is granted.
     */
    public static boolean isPermission(Activity activity) {
        return missingPermissions(activity).length == 0;
    }

    /**
     * Asks for the permissions not granted yet; the answer arrives in the activity's
     * onRequestPermissionsResult with request code 100.
     */
    public static void checkPermission(Activity activity) {
        String[] missing = missingPermissions(activity);
        if (missing.length > 0) {
            activity.requestPermissions(missing, PERMISSION_REQUEST_CODE);
        }
    }

    private static String[] missingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
