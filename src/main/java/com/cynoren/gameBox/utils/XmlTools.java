package com.cynoren.gameBox.utils;

import android.content.Context;

import com.sdk.inner.platform.SDKTools;

public class XmlTools {

    /**
     * The application's meta-data value for key as text, "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        return SDKTools.getMetaData(context, key);
    }
}
