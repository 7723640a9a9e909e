/*
 * Runs phone-number login with an SMS code and a 120-second resend countdown. The countdown start
 * is kept in the static uiState.timeAuth, and dismiss clears it through reset. Requesting a code
 * starts a worker thread that sends it, plus a one-second Timer whose ticks the Handler turns into
 * button updates on the looper it was bound to. Login is handed to ControlUI.doLoadingLoginMobile.
 * The isStartMainLogin flag decides whether onStop reopens the main login UI. It stays true for
 * close and back, and is cleared when switching to another dialog or submitting.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.yesdk.sdkbx.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ZWPhoneLoginDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String errorMsg = "";
    private EditText mPhone;
    private EditText mCode;
    private ZWRegDialog mZWRegDialog;
    /**
     * Read in onStop. Every branch that hands off to another dialog or submits a login sets it to
     * false before dismissing.
     */
    private boolean isStartMainLogin = true;
    private ZWAcountLoginDialog mZWAcountLoginDialog;
    private Timer timer;
    private Button submitCode,submitLogin ;
    /**
     * Message codes handled by handler: a countdown tick, a login success, and a failure that
     * shows errorMsg.
     */
    private final int MSG_TIMER = 0x01,MSG_REG_SUCCESS = 0x02,MSG_REG_FAIL = 0x03;
    private String mNuoerFlag = "";

    public ZWPhoneLoginDialog(Context context) {
        super(context);
        this.mContext = context;
    }
    /**
     * Every dismissal also runs reset, which zeroes uiState.timeAuth, so a running countdown does
     * not carry over to a later dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        reset();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_login_phone);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.float_close).setOnClickListener(this);
        findViewById(R.id.login_textview_phone).setOnClickListener(this);
        findViewById(R.id.login_textview_reg).setOnClickListener(this);
        submitCode = findViewById(R.id.submit_code);
        submitLogin = findViewById(R.id.submit);
        mPhone = findViewById(R.id.dialog_layout_login_acount_editacount);
        mCode = findViewById(R.id.dialog_layout_login_acount_psd);
        submitCode.setOnClickListener(this);
        submitLogin.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        ControlUI.getInstance().mZWPhoneLoginDialog = this;
        // In refresh-only mode this sends nothing. It restarts the countdown display only if a
        // code was requested less than 120 s ago.
        refreshAuthMsg(null, true);
        mNuoerFlag = ControlCenter.getInstance().mNuoerflag;
        findViewById(R.id.ll_reg_text).setOnClickListener(this);
        setNuoerView();
    }
    private void setNuoerView() {
        // A flag of "1" or "2" hides the submit view and underlines the registration link. Any
        // other value hides the registration row.
        if (!mNuoerFlag.equals("1") && !mNuoerFlag.equals("2")) {
            findViewById(R.id.ll_reg).setVisibility(View.GONE);
        } else {
            findViewById(R.id.dialog_layout_login_acount_submit).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.ll_reg_text)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_close) {
            // Left true so that onStop, fired by the dismiss, reopens the main login UI.
            isStartMainLogin = true;
            dismiss();
            reset();
        }
        if (v.getId() == R.id.login_textview_reg || v.getId() == R.id.ll_reg_text) {
            if (mZWRegDialog == null) {
                mZWRegDialog = new ZWRegDialog(mContext);
            }
            mZWRegDialog.show();
            // Cleared before dismiss because dismiss triggers onStop. Otherwise the main login UI
            // would open on top of the registration dialog.
            isStartMainLogin = false;
            dismiss();
        }
        if (v.getId() == R.id.login_textview_phone) {
            if (mZWAcountLoginDialog == null) {
                mZWAcountLoginDialog = new ZWAcountLoginDialog(mContext);
            }
            mZWAcountLoginDialog.show();
            isStartMainLogin = false;
            dismiss();
        }
        // The number is checked for blank input first, then for format. Only a valid number
        // reaches refreshAuthMsg in send mode.
        if (v.getId() == R.id.submit_code) {
            if (isInputEmpty()) {
                Toast.makeText(mContext, "手机号不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            String phone = mPhone.getText().toString().trim();
            String phoneErrorMsg = checkPhoneInput(phone);
            if (phoneErrorMsg != null) {
                Toast.makeText(mContext, phoneErrorMsg, Toast.LENGTH_SHORT).show();
            } else {
                refreshAuthMsg(phone, false);
            }
        }
        // These checks only test for empty text, without trimming or checking the format, so any
        // non-empty values are sent.
        if (v.getId() == R.id.submit) {
            if (TextUtils.isEmpty(mPhone.getText().toString())) {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(mCode.getText().toString())) {
                Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            ControlUI.getInstance().doLoadingLoginMobile(mPhone.getText().toString(), mCode.getText().toString());
            // Set so that a later onStop does not reopen the main login UI.
            isStartMainLogin = false;
        }
    }
    private String checkPhoneInput(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return ("手机号为空！");
        }
        // Requires 11 digits starting with 1, then a digit from 2 to 9. For example, "13812345678"
        // passes, while "11912345678" fails on its second digit.
        boolean error = ((11 != phone.length()) | (!phone.matches("[1][23456789]\\d{9}")));
        if (error) {
            return ("手机号码格式错误!");
        }
        return null;
    }
    private boolean isInputEmpty() {
        return TextUtils.isEmpty(mPhone.getText().toString().trim());
    }
    /**
     * 恢复验证码按钮的默认状态
     */
    private void reset() {
        // With timeAuth at 0, the elapsed time always exceeds 120 s. A new code can then be
        // requested at once, and a refresh-only call does nothing.
        uiState.timeAuth = 0;
        submitCode.setBackground(uiUtils.createAuthDrawable());
        submitCode.setText("获取验证码");
        submitCode.setEnabled(true);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Runs after any dismissal. While the flag is still true, the main login UI is reopened.
        if (isStartMainLogin) {
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
        }
    }
    /**
     * In send mode, a request older than 120 s (or timeAuth 0) is stamped with the current time
     * before sending, and a request inside the window returns silently. In refresh mode, it
     * returns unless the last request is inside the window. Both surviving paths start the
     * countdown timer.
     */
    private void refreshAuthMsg(final String phone, boolean justRefreshUi) {
        final long currTime = System.currentTimeMillis();
        if (justRefreshUi) {
            long delt = currTime - uiState.timeAuth;
            if (delt > 120 * 1000) {
                return;
            }
        } else {
            long delt = currTime - uiState.timeAuth;
            if (delt > 120 * 1000) {
                uiState.timeAuth = currTime;
            } else {
                return;
            }
        }
        if (justRefreshUi == false) {
            // The code is sent on a worker thread; the countdown below starts at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread. The resulting toast is posted through handler so
                    // it shows on the handler's looper, not on this worker thread.
                    String rebackMsg = ControlCenter.getInstance().getmLoginService().sendAuthMsg(phone);
                    if (!TextUtils.isEmpty(rebackMsg)) {
                        try {
                            JSONObject jsonObject = new JSONObject(rebackMsg);
                            int code = jsonObject.getJSONObject("state").getInt("code");
                            final String msg = jsonObject.getJSONObject("state").getString("msg");
                            // The reply is read as {"state":{"code":..,"msg":..}}. Any code other than 1
                            // shows msg. A parse failure is ignored, and the countdown runs either way.
                            if (code != 1) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            //解析返回结果失败
                        }
                    }
                }
            }).start();
        }
        //开始计时
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_TIMER);
            }
        };
        // The first tick fires immediately, then one fires every second. The timer thread only
        // posts MSG_TIMER, and all view changes happen in handleMessage.
        timer.schedule(timerTask, 0, 1000);
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMER) {
                // Seconds left are recomputed from timeAuth on each tick, with integer truncation.
                // For example, a request 30,500 ms ago gives (120000 - 30500) / 1000 = 89, shown
                // as "89秒内有效".
                int remainTime = (int) ((1000 * 120L - System.currentTimeMillis() + uiState.timeAuth) / 1000L);
                setTimerButton(remainTime);
                // Once the countdown reaches zero, setTimerButton has already restored the button,
                // and the timer is cancelled so ticks stop.
                if(remainTime <= 0) {
                    if(timer != null) {
                        timer.cancel();
                    }
                }
            } else if (msg.what == MSG_REG_SUCCESS) {
                Toast.makeText(mContext, "手机登陆成功", Toast.LENGTH_SHORT).show();
                // On success, all SDK UI is closed through ControlUI before the login field is
                // cleared.
                ControlUI.getInstance().closeSDKUI();
                ControlCenter.getInstance().getBaseInfo().login.setP("");
            } else if (msg.what == MSG_REG_FAIL) {
                if ("手机号已被注册".equals(errorMsg)) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * A positive value disables the button and shows the countdown with the alternate drawable.
     * Zero or below restores the default look, as reset does, but leaves timeAuth untouched.
     */
    private void setTimerButton(int remainTime) {
        if (remainTime > 0) {
            submitCode.setBackground(uiUtils.createAuthDrawableN());
            submitCode.setText(remainTime + "秒内有效");
            submitCode.setEnabled(false);
        } else {
            submitCode.setBackground(uiUtils.createAuthDrawable());
            submitCode.setText("获取验证码");
            submitCode.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling cancels and so dismisses the dialog. isStartMainLogin is left
        // as it was, so onStop reopens the main login UI when the flag is still true.
        super.onBackPressed();
        reset();
    }
}
