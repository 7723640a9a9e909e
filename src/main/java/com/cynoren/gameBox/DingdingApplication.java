/*
 * Initializes the process-wide libraries and static handles when the application starts.
 * attachBaseContext runs first and hands the base context to JLibrary.InitEntry. onCreate then
 * stores the instance and the application context in statics. It goes on to set MMKV's root
 * directory and set up the downloader, the package-name config, the upload manager, the Sophix
 * patch query, the ad holder and Bugly, in that order. ApiUtil's OkHttp client is built here only
 * when the process name equals the package name. Other code sets the main Activity through a
 * static setter and reads it back through a getter.
 */
package com.cynoren.gameBox;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cynoren.gameBox.api.ApiUtil;
import com.cynoren.gameBox.config.TTAdManagerHolder;
import com.cynoren.gameBox.constants.Constans;
import com.cynoren.gameBox.sdk.impl.UploadInfoManager;
import com.cynoren.gameBox.utils.AppUtil;
import com.cynoren.gameBox.utils.PackageUtils;
import com.bun.miitmdid.core.JLibrary;
import com.hengyi.baseandroidcore.base.XBaseApplication;
import com.liulishuo.filedownloader.FileDownloader;
import com.taobao.sophix.SophixManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DingdingApplication extends XBaseApplication {


    /**
     * Null until onCreate runs, so getContext returns null when called any earlier.
     */
    private static Context appContext;
    private static DingdingApplication app;


    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any init call so every later step in this method can already reach the
        // instance and the context through the static getters.
        app = this;
        appContext = getApplicationContext();

        // MMKV must be initialized before any MMKV instance is opened. Its root is a DDgameBox
        // folder under the external storage path.
        MMKV.initialize(Environment.getExternalStorageDirectory().getPath() + "/DDgameBox");
        initDownloader();
        initConfig();
        UploadInfoManager.getInstance().applicationInit(this);
        SophixManager.getInstance().queryAndLoadNewPatch();
        initChuanshanjia();
        initBugly();
        //是否为主进程
        String processName = AppUtil.getCurProcessName(getApplicationContext());
        // The main process is the one whose name exactly equals the package name. A process whose
        // name adds a suffix to the package name fails this test and skips initApp.
        boolean isMainProcess = getApplicationInfo().packageName.equals(processName);
        if (isMainProcess) {
            initApp();
        }

    }

    private void initBugly() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Bugly is told to upload only from the process whose /proc cmdline matches the package
        // name. If the name could not be read (null), the process is allowed to upload anyway.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
    }

    private void initApp() {
        ApiUtil.initOkHttp(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Any exception is swallowed, so startup goes on even if this library fails to
            // initialize.
            JLibrary.InitEntry(base);
        } catch (Exception ignored) {

        }
    }

    private void initConfig() {
        Constans.PACKAGE_NAME = PackageUtils.getPackageName(this);
    }

    private void initDownloader() {
        FileDownloader.setupOnApplicationOnCreate(this);
    }

    public static Context getContext() {
        return appContext;
    }

    public static DingdingApplication getApplication() {
        return app;
    }

    /**
     * Static reference that stays null until setMainActivity is called. It keeps whatever Activity
     * was last passed in.
     */
    private static Activity mainActivity;

    public static void setMainActivity(Activity mainActivity) {
        DingdingApplication.mainActivity = mainActivity;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }


    public void initChuanshanjia() {
        //初始化穿山甲广告
        TTAdManagerHolder.init(this);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline and trims it. trim() drops trailing NUL padding
     * as well as spaces, since both are at or below ' '. Any error is printed and null is
     * returned.
     */
    private String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            // readLine returns null on an empty file, and the guard avoids calling trim on null.
            // An empty line is returned as an empty string, not null.
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Runs on both the success and the error path. A failed close is only printed and does
            // not change the returned name.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
