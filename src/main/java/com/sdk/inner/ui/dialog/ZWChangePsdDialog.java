/*
 * Lets a logged-in user change their password in a dialog anchored to the bottom of the screen.
 * Submit runs doResetPass, which validates through checkInput against the stored login, shows a
 * LoadingBase dialog and calls the login service's resetPassword on a background thread. The
 * worker writes the outcome to BaseInfo or errorMsg and posts MSG_RESET_SUCCESS or MSG_RESET_FAIL
 * to handler. The handler closes the loading dialog and shows the result on its own thread. On
 * success it closes the SDK's dialogs and logs out two seconds later.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.StringHelper;
import com.yesdk.sdkbx.R;

public class ZWChangePsdDialog extends Dialog implements View.OnClickListener {
    private Dialog mLoadingDialog;

    private EditText passold,passnew,passnewcomfirm;
    /**
     * Set by the worker thread just before it posts MSG_RESET_FAIL, and read by the handler to
     * show that message.
     */
    private String errorMsg="";

    private Context mContext;
    /**
     * Message codes shared by the worker thread and handler; any other code is ignored.
     */
    private final int MSG_RESET_SUCCESS = 2;
    private final int MSG_RESET_FAIL = 3;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.float_close) {
            dismiss();
        }
        if(v.getId() == R.id.submit) {
            doResetPass();
        }
    }

    public ZWChangePsdDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_float_change_password);

        passold = findViewById(R.id.edit_old_password);
        passnew = findViewById(R.id.edit_new_password);
        passnewcomfirm = findViewById(R.id.edit_new_password_confirm);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.float_close).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // Full width and wrapped height, so the dialog sits as a strip at the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    //提交重置结果
    private void doResetPass(){
        final String pass1 = passnew.getText().toString().trim();
        final String pass2 = passnewcomfirm.getText().toString().trim();

        String errMsg = checkInput(pass1,pass2);
        if(errMsg != null){
            //显示提示消息
            Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        // The phone number serves only as the account label on the loading dialog.
        final String username = ControlCenter.getInstance().getBaseInfo().phoneNum;
        showLoading(username);
        // The network call runs off the UI thread; results go back through handler because toasts
        // and dialogs must be handled on the thread with the handler's looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResultData resultData = ControlCenter.getInstance().getmLoginService().resetPassword("",pass1);
                    LogUtil.d("重置密码:"+resultData.toString());
                    // The response's state object carries code and msg; code 1 means success, and
                    // any other code shows msg.
                    int state = resultData.state.getInt("code");
                    String result = resultData.state.getString("msg");
                    if(state == 1) {
                        // On success the new password is stored as resetPass, in the saved login
                        // list under the current account, and in baseInfo.login, so a later
                        // checkInput compares against it.
                        BaseInfo baseInfo=ControlCenter.getInstance().getBaseInfo();
                        baseInfo.resetPass = pass1;
                        CommonFunctionUtils.update_loginList(mContext,baseInfo.loginList,baseInfo.login.getU(),pass1);
                        baseInfo.login.setP(pass1);
                        handler.sendEmptyMessage(MSG_RESET_SUCCESS);
                    }else{
                        errorMsg = result;
                        handler.sendEmptyMessage(MSG_RESET_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = "重置密码出错!";
                    handler.sendEmptyMessage(MSG_RESET_FAIL);
                }
            }
        }).start();
    }
    //检测数据的合理性
    private String checkInput(final String pass1,final String pass2){
        BaseInfo baseInfo=ControlCenter.getInstance().getBaseInfo();

        if(!passold.getText().toString().trim().equals(baseInfo.login.getP())) {
            return "原密码输入错误";
        }
        if(TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)){
            return "密码不能为空！";
        }

        if(pass1.length() < 6 || pass2.length() < 6)
            return "密码不能低于6位字符";

        if(!TextUtils.equals(pass1, pass2)){
            return "两次输入密码不一致";
        }
        if (TextUtils.equals(pass1, baseInfo.login.getU())) {
            return "账号和密码不能一致";
        }
        try {
            if(StringHelper.hasSpace(pass1)||StringHelper.hasSpace(pass2)){
                return "密码中不能包含空格";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "密码输入错误";
        }
        return null;
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates this dialog.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == MSG_RESET_SUCCESS) {
                closeLoading();
                // 显示提示消息
                Toast.makeText(mContext, "密码重置成功,请重新登陆", Toast.LENGTH_SHORT).show();
                // Logout runs 2000 ms later, after the dialogs below have been dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ControlCenter.getInstance().logout();
                    }
                },2000);
                // Both ControlUI dialog fields must be set at this point; a null one would throw
                // inside the handler.
                ControlUI.getInstance().mFloatUserDialog.dismiss();
                ControlUI.getInstance().mFloatHomeDialog.dismiss();
                ControlUI.getInstance().closeSDKUI();
                ZWChangePsdDialog.this.dismiss();
            } else if(msg.what == MSG_RESET_FAIL) {
                closeLoading();
                //显示提示消息
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Nulls the reference so showLoading can create a fresh loading dialog next time.
     */
    private void closeLoading(){
        if(mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
    private void showLoading(String account){
        // Returns at once when a loading dialog already exists, so repeated submits do not stack
        // loading dialogs.
        if(mLoadingDialog != null)
            return;
        mLoadingDialog = new LoadingBase(mContext, account, "重置密码...");
        mLoadingDialog.show();
    }
}
