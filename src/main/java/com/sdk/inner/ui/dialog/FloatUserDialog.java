/*
 * Account screen opened from the float menu. It reads the logged-in account and its phone binding
 * from ControlCenter's BaseInfo and offers a change-password dialog. The bind-phone button appears
 * only while no phone is bound. When the binding dialog closes, the screen redraws from BaseInfo,
 * which BindingDialog updates on success.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.login.BindingDialog;
import com.yesdk.sdkbx.R;

/**
 * User centre of the float menu: the account, its phone binding, change password and bind phone.
 */
public class FloatUserDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    public FloatUserDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zw_dialog_float_user);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.float_close).setOnClickListener(this);
        findViewById(R.id.zw_user_change_pwd).setOnClickListener(this);
        findViewById(R.id.zw_user_bind_phone).setOnClickListener(this);
        // Publishes this dialog through ControlUI so other SDK code can reach the open instance.
        ControlUI.getInstance().mFloatUserDialog = this;
        showUser();
    }

    private void showUser() {
        // BaseInfo is read afresh on each call, so showUser always reflects the current login
        // state.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        ((TextView) findViewById(R.id.zw_user_account)).setText("账号：" + baseInfo.login.getU());
        ((TextView) findViewById(R.id.zw_user_phone)).setText(baseInfo.isBinding ? "已绑定手机：" + baseInfo.phoneNum : "未绑定手机");
        // Once bound, the bind button is hidden, so a second binding cannot start from here.
        findViewById(R.id.zw_user_bind_phone).setVisibility(baseInfo.isBinding ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_close) {
            dismiss();
        } else if (v.getId() == R.id.zw_user_change_pwd) {
            // Opened on top without a dismiss hook, so this screen is not redrawn after a password
            // change.
            new ZWChangePsdDialog(mContext).show();
        } else if (v.getId() == R.id.zw_user_bind_phone) {
            BindingDialog dialog = new BindingDialog(mContext);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Runs on any dismissal, whether the bind succeeded or the user just closed
                    // it; only a success changes BaseInfo.
                    showUser();
                }
            });
            dialog.show();
        }
    }
}
