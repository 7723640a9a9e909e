/*
 * Gives screens one shared handle on a floating window hosted by FloatWindowService.
 * initFloatWindow stores the calling activity and binds to the service. Once the connection
 * callback casts the returned IBinder to the service's binder, show, hide, setRedPoint and
 * updateView forward to it; before then they do nothing. release hides the window and unbinds
 * through the same connection object.
 */
package com.cynoren.gameBox.ui.floatwindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cynoren.gameBox.log.LogUtil;

public class FloatWindowManager {


    private Activity mContext;
    private FloatWindowService.FloatWindowBinder floatWindowBinder;
    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * activity and one binder.
     */
    private static FloatWindowManager singleInstance;

    public Activity getActivity(){
        return mContext;
    }

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new FloatWindowManager();
        }
        return singleInstance;
    }

    public void initFloatWindow(Activity activity) {
        LogUtil.d("initFloatWindow");
        this.mContext = activity;
        Intent intent = new Intent(mContext, FloatWindowService.class);
        // BIND_AUTO_CREATE creates the service if needed. The binder arrives later in conn, so
        // calls made straight after this one find it null and are skipped.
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

    public void setRedPoint(boolean isVisable){
        if(floatWindowBinder!=null) {
            floatWindowBinder.setRedPoint(isVisable);
        }
    }

    public void updateView(){
        if(floatWindowBinder!=null) {
            floatWindowBinder.updateView();
        }
    }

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
            floatWindowBinder = (FloatWindowService.FloatWindowBinder) service;
        }
    };


}
