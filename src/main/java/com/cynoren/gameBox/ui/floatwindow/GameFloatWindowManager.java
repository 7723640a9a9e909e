/*
 * Follows the same binding pattern for GameFloatWindowService, with an isBind flag guarding
 * release. initFloatWindow records the activity and binds. The connection callback stores the
 * binder and sets isBind, and the forwarding methods skip silently until then. release hides
 * through the binder and unbinds only while isBind is true, then clears it, so a repeat call does
 * nothing until a new connection arrives.
 */
package com.cynoren.gameBox.ui.floatwindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cynoren.gameBox.log.LogUtil;

public class GameFloatWindowManager {


    private Activity mContext;
    private GameFloatWindowService.FloatWindowBinder floatWindowBinder;
    private static GameFloatWindowManager singleInstance;

    public Activity getActivity(){
        return mContext;
    }
    /**
     * Set true in onServiceConnected and cleared only by release; onServiceDisconnected leaves it
     * unchanged.
     */
    private boolean isBind = false;

    private GameFloatWindowManager() {
    }

    public static GameFloatWindowManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new GameFloatWindowManager();
        }
        return singleInstance;
    }

    public void initFloatWindow(Activity activity) {
        LogUtil.d("initFloatWindow");
        this.mContext = activity;
        Intent intent = new Intent(mContext, GameFloatWindowService.class);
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

    /**
     * Hide and unbind run only once onServiceConnected has set isBind, and once per connection.
     */
    public void release(){
        if(isBind) {
            // The binder can be dereferenced without a null check here because isBind is only set
            // true in the same callback that assigns it.
            floatWindowBinder.hide();
            mContext.unbindService(conn);
            isBind = false;
        }
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d("FloatWindowManager onServiceConnected");
            // The cast expects the service's onBind to return
            // GameFloatWindowService.FloatWindowBinder; any other type throws ClassCastException
            // here.
            floatWindowBinder = (GameFloatWindowService.FloatWindowBinder) service;
            isBind = true;
        }
    };


}
