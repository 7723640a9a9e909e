/*
 * Starts the Sophix hot-patch runtime before the real application code runs. attachBaseContext
 * installs MultiDex first. It then configures SophixManager with the installed versionName, debug
 * mode, full logging and a status listener, and calls initialize() last, after every setting is in
 * place. The @SophixEntry annotation on the nested stub names DingdingApplication as the
 * application class Sophix runs.
 */
package com.cynoren.gameBox;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication:";


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        initSophix(base);
    }

    private void initSophix(Context base) {
        // If the package lookup throws, the version stays an empty string and is still passed to
        // setAppVersion.
        String appVersion = "";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        Log.e(TAG, "appVersion:" + appVersion);
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // Every branch below only writes a log line. Nothing in this listener
                        // restarts the app or clears local patches, whatever the code is.
                        Log.i(TAG, "call onload=============" + code);
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.e(TAG, "表明补丁加载成功");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启. 开发者可提示用户或者强制重启;
                            Log.e(TAG, "表明新补丁生效需要重启. 开发者可提示用户或者强制重启");
                        } else if (code == 13) {
                            // 内部引擎异常, 推荐此时清空本地补丁, 防止失败补丁重复加载
                            Log.e(TAG, "内部引擎异常, 推荐此时清空本地补丁, 防止失败补丁重复加载");
                        } else {
                            // 其它错误信息, 查看PatchStatus类说明
                            Log.e(TAG, "其它错误信息, 查看PatchStatus类说明");
                        }
                    }
                }).initialize();

    }



    /**
     * The class body is empty; only the annotation's value is used.
     */
    @SophixEntry(DingdingApplication.class)
    static class RealApplicationStub {
    }
}
