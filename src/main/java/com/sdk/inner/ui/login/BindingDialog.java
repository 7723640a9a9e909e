/*
 * Dialog that binds a phone to the logged-in account. The user first asks for an SMS code, which
 * starts a 120-second cooldown stored in the static uiState.timeAuth, so any reopened binding
 * dialog resumes the same countdown. Both network calls run on their own threads and post results
 * back to the main thread. A successful bind records the phone in BaseInfo, where FloatUserDialog
 * reads it.
 */
package com.sdk.inner.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.yesdk.sdkbx.R;

import org.json.JSONObject;

/**
 * Binds a phone number to the logged-in account: SMS code (120 s cooldown shared through
 * uiState.timeAuth), then the code.
 */
public class BindingDialog extends Dialog implements View.OnClickListener {
    private EditText mPhone, mCode;
    private Button mGetCode;
    private Dialog mLoading;

    public BindingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zw_dialog_binding);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mPhone = findViewById(R.id.zw_et_phone_number);
        mCode = findViewById(R.id.zw_et_phone_code);
        mGetCode = findViewById(R.id.zw_btn_get_code);
        mGetCode.setOnClickListener(this);
        findViewById(R.id.zw_btn_binding).setOnClickListener(this);
        findViewById(R.id.float_close).setOnClickListener(this);
        // Brings the button to the right state at once: still counting down if a code was
        // requested less than 120 s ago, otherwise enabled.
        tick.run();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Seconds left of the 120 s window, truncated toward zero: a request made 5500 ms ago
            // gives (120000 - 5500) / 1000 = 114. With timeAuth at 0 the result is deeply
            // negative, so the button starts enabled.
            int remain = (int) ((120 * 1000L - System.currentTimeMillis() + uiState.timeAuth) / 1000L);
            mGetCode.setEnabled(remain <= 0);
            mGetCode.setBackground(remain > 0 ? uiUtils.createAuthDrawableN() : uiUtils.createAuthDrawable());
            mGetCode.setText(remain > 0 ? remain + "秒内有效" : "获取验证码");
            // Re-posts itself every second until the window has run out, then stops after one last
            // enabled redraw.
            if (remain > 0) mGetCode.postDelayed(this, 1000);
        }
    };

    @Override
    public void onClick(View v) {
        String phone = mPhone.getText().toString().trim();
        if (v.getId() == R.id.float_close) {
            dismiss();
        } else if (!phone.matches("[1][23456789]\\d{9}")) {
            Toast.makeText(getContext(), "手机号码格式错误!", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.zw_btn_get_code) {
            // The cooldown starts before the request is sent, so it runs even when sending fails
            // or no reply arrives.
            uiState.timeAuth = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject state = new JSONObject(ControlCenter.getInstance().getmLoginService().sendAuthMsg(phone)).getJSONObject("state");
                        final String msg = state.getString("msg");
                        // State code 1 means the SMS went out; any other code shows the server's
                        // message, posted to the main thread because toasts need it.
                        if (state.getInt("code") != 1) ControlCenter.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        // no reply: the countdown runs all the same
                    }
                }
            }).start();
            // Redraws right away so the button disables as soon as the cooldown starts.
            tick.run();
        } else if (TextUtils.isEmpty(mCode.getText().toString().trim())) {
            Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            bind(phone, mCode.getText().toString().trim());
        }
    }

    private void bind(final String phone, final String code) {
        // Shown before the thread starts and dismissed in the posted result, so the dialog stays
        // blocked for the whole request.
        mLoading = new LoadingBase(getContext(), phone, "绑定手机...");
        mLoading.show();
        final ControlCenter cc = ControlCenter.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Called off the main thread, so LoginService runs the request inline on this
                // thread.
                final HttpResultData r = cc.getmLoginService().bindingPhone(phone, code);
                cc.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoading.dismiss();
                        if (!r.ok()) {
                            Toast.makeText(getContext(), r.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        BaseInfo info = cc.getBaseInfo();
                        // Updates the shared BaseInfo that FloatUserDialog reads when this dialog
                        // is dismissed just below.
                        info.isBinding = true;
                        info.phoneNum = phone;
                        Toast.makeText(getContext(), "手机绑定成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
            }
        }).start();
    }
}
