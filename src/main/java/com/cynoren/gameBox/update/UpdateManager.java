package com.cynoren.gameBox.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cynoren.gameBox.BuildConfig;
import com.cynoren.gameBox.bean.ConfigBean;

import java.util.ArrayList;

/**
 * Offers a newer version of the app: a config entry that is shown (show 1) with a version_code
 * above this build's. Its remark is the download address, opened in the browser.
 */
public class UpdateManager {

    private static UpdateManager instance;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void checkUpdate(final Activity activity, ArrayList<ConfigBean> list) {
        if (list == null) {
            return;
        }
        for (final ConfigBean bean : list) {
            if (bean.getShow() == 1 && bean.getVersion_code() > BuildConfig.VERSION_CODE
                    && !TextUtils.isEmpty(bean.getRemark())) {
                new AlertDialog.Builder(activity)
                        .setTitle("发现新版本")
                        .setMessage("有新版本可以更新，是否现在下载？")
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getRemark())));
                            }
                        })
                        .setNegativeButton("以后再说", null)
                        .show();
                return;
            }
        }
    }
}
