/*
 * Stores the given JSON text through PreferenceUtil under the key index_data. Nothing in this
 * class reads it back.
 */
package com.cynoren.gameBox.cache;

import android.content.Context;

import com.cynoren.gameBox.utils.PreferenceUtil;

public class CacheUtils {

    /**
     * Keeps the last index "data" JSON.
     */
    public static void saveIndexData(Context context, String dataJson) {
        PreferenceUtil.putString(context, "index_data", dataJson);
    }
}
