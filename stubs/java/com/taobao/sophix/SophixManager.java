// Stand-in for the Sophix hot-fix service: there is no patch server, so every load reports that no patch was loaded.
package com.taobao.sophix;

import android.app.Application;
import android.util.Log;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    private static final String TAG = "SophixManager";
    /** Load mode and status code told to the listener: no patch is there to load. */
    private static final int MODE_NONE = 0;
    private static final int CODE_NO_PATCH = 0;

    private static SophixManager instance;
    private Application context;
    private String appVersion;
    private boolean enableDebug;
    private PatchLoadStatusListener listener;

    public static synchronized SophixManager getInstance() {
        if (instance == null) {
            instance = new SophixManager();
        }
        return instance;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Loads the patch kept on the device; there is none.
     */
    public void initialize() {
        Log.i(TAG, "initialize " + (context == null ? "" : context.getPackageName()) + " " + appVersion);
        report("no local patch");
    }

    /**
     * Asks the patch server for a newer patch; there is no server, so none is loaded.
     */
    public void queryAndLoadNewPatch() {
        report("no new patch");
    }

    private void report(String info) {
        if (enableDebug) {
            Log.i(TAG, info);
        }
        if (listener != null) {
            listener.onLoad(MODE_NONE, CODE_NO_PATCH, info, 0);
        }
    }
}
