/*
 * Binds the current activity to DownLoadFloatWindowService and forwards show, hide and updateView
 * to its binder. initFloatWindow stores the activity before binding, because the service's onBind
 * reads it back through getActivity to build the bubble on that activity's window. Until
 * onServiceConnected delivers the binder, the forwarding methods do nothing.
 */
package com.cynoren.gameBox.ui.floatwindow.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cynoren.gameBox.log.LogUtil;

public class DownloadFloatWindowManager {
    private Activity mContext;
    private DownLoadFloatWindowService.FloatWindowBinder floatWindowBinder;
    /**
     * Created on the first getInstance call. The service reaches this same instance to read the
     * activity.
     */
    private static DownloadFloatWindowManager singleInstance;

    public Activity getActivity(){
        return mContext;
    }

    private DownloadFloatWindowManager() {
    }

    public static DownloadFloatWindowManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new DownloadFloatWindowManager();
        }
        return singleInstance;
    }

    public void initFloatWindow(Activity activity) {
        LogUtil.d("initFloatWindow");
        this.mContext = activity;
        Intent intent = new Intent(mContext, DownLoadFloatWindowService.class);
        // BIND_AUTO_CREATE creates the service if needed. The binder comes back later in conn, not
        // from this call.
        mContext.bindService(intent,conn, Context.BIND_AUTO_CREATE);
    }

    public void show(){
        if(floatWindowBinder!=null) {
            floatWindowBinder.show();
        }
    }

    public void hide(){
        if(floatWindowBinder!=null) {
            floatWindowBinder.hide();
        }
    }

    public void updateView(){
        if(floatWindowBinder!=null) {
            floatWindowBinder.updateView();
        }
    }

    /**
     * Removes the bubble, if the connection has been made, then unbinds.
     */
    public void release(){
        hide();
        mContext.unbindService(conn);
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d("FloatWindowManager onServiceConnected");
            // The cast matches the FloatWindowBinder that DownLoadFloatWindowService.onBind
            // returns.
            floatWindowBinder = (DownLoadFloatWindowService.FloatWindowBinder) service;
        }
    };


}
