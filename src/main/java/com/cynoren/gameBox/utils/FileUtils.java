package com.cynoren.gameBox.utils;

import android.os.Environment;

public class FileUtils {

    /**
     * Root of the external storage, "" when none is mounted.
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return "";
    }
}
