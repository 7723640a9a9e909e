/*
 * Bottom-anchored dialog that binds a phone number to the account. The user enters a number,
 * requests a verification code, then submits the number and the code. Both network calls run on
 * worker threads and report back through one Handler. That Handler drives the countdown button,
 * closes the loading dialog and shows toasts. On a successful bind it also refreshes member info,
 * broadcasts MENBERINFO_UPDATE and dismisses the dialog. The 120-second code cooldown is kept in
 * the static uiState.timeAuth timestamp rather than in this instance, and mLoadingDialog being
 * non-null blocks a second bind while one is running.
 */
package com.cynoren.gameBox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FloatBindPhoneDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText et_phone_number;
    private EditText et_phone_code;
    private Button btn_get_code;
    private Button btn_binding;

    /**
     * Non-null only between showLoading and closeLoading, that is, while a bind request is in
     * flight.
     */
    private Dialog mLoadingDialog;//加载中弹窗
    private Timer timer;

    /**
     * Handler message types: countdown tick, bind success and bind failure.
     */
    private final int MSG_TIMER = 1;
    private final int MSG_BINDING_SUCCESS = 2;
    private final int MSG_BINDING_FAIL = 3;

    /**
     * Written by the bind worker thread just before it sends MSG_BINDING_FAIL, then read by the
     * Handler for the toast.
     */
    private String errorMsg = "";

    public FloatBindPhoneDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_float_bind_phone);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(R.id.float_close).setOnClickListener(this);

        et_phone_number = findViewById(R.id.zw_et_phone_number);
        et_phone_code = findViewById(R.id.zw_et_phone_code);
        btn_get_code = findViewById(R.id.zw_btn_get_code);
        btn_binding = findViewById(R.id.zw_btn_binding);

        btn_get_code.setOnClickListener(this);
        btn_binding.setOnClickListener(this);

        Window mWindow = getWindow();
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.float_close) {
            // Setting the shared timestamp to 0 clears the cooldown, so the next code request is
            // allowed at once.
            uiState.timeAuth = 0;
            dismiss();
        } else if(v.getId() == R.id.zw_btn_get_code) { //倒计时
            if (isInputEmpty()) {
                Toast.makeText(context, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
                return;
            }

            String phoneNumberString = et_phone_number.getText().toString().trim();
            String tipSendCodeString = checkPhoneInput(phoneNumberString);
            if (tipSendCodeString != null) {
                Toast.makeText(context, tipSendCodeString, Toast.LENGTH_SHORT).show();
                return;
            }

            refreshAuthMsg(phoneNumberString, false);
        } else if(v.getId() == R.id.zw_btn_binding) { //绑定逻辑
            if (null != mLoadingDialog) return;
            doBinding();
        }
    }


    /**
     * 检查输入框是否为空
     */
    private boolean isInputEmpty() {
        return TextUtils.isEmpty(et_phone_number.getText().toString().trim());
    }

    /**
     * Returns null when the trimmed number has exactly 11 characters; otherwise it returns the
     * message to toast. For example, a 10-character entry returns the "wrong number" message.
     */
    private String checkPhoneInput(String phoneNumberString) {
        if (TextUtils.isEmpty(phoneNumberString)) {
            return "手机号为空！";
        }else if (11 != phoneNumberString.length()) {
            return "请输入正确的手机号码!";
        }else {
            return null;
        }
    }

    /**
     * 重置验证码信息
     */
    private void refreshAuthMsg(final String phoneNumber, boolean isInit) {
        long now = System.currentTimeMillis();
        if (isInit) {
            if (now - uiState.timeAuth > 120 * 1000) return;
        } else {
            if (now - uiState.timeAuth <= 120 * 1000) return;
            // The timestamp is recorded before the thread starts, so repeated taps are rejected
            // even before the server answers.
            uiState.timeAuth = now;

            // The code is sent on a worker thread; the countdown below starts at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = GameService.sendCode(phoneNumber);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.getInt("code");
                            final String msg = obj.getString("msg");
                            // Code 1 is success; any other code shows the server msg. Parse errors are
                            // ignored and the countdown still runs.
                            if (code != 1) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
            }).start();
        }
        // Ticks immediately and then every 1000 ms. Each tick only posts MSG_TIMER, and the
        // Handler works out the remaining time itself.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_TIMER);
            }
        }, 0, 1000);
    }

    /**
     * 设置倒计时的秒数
     */
    private void setTimerButton(int second) {
        // A positive value disables the button and shows the seconds left; zero or less restores
        // the normal drawable, the text and the enabled state.
        if (second > 0) {
            btn_get_code.setBackground(uiUtils.createAuthDrawableN());
            btn_get_code.setText(second + "秒内有效");
            btn_get_code.setEnabled(false);
        } else {
            btn_get_code.setBackground(uiUtils.createAuthDrawable());
            btn_get_code.setText("获取验证码");
            btn_get_code.setEnabled(true);
        }
    }

    /**
     * Created when the dialog is constructed, so messages run on that thread's looper, where the
     * views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMER) {
                // Remaining = (120000 - (now - timeAuth)) / 1000, truncated. For example, with a
                // request 30.5 s ago this gives 89500 / 1000 = 89. Once it reaches 0 or below, the
                // button is restored and the timer is cancelled.
                int seconds = (int) ((120 * 1000 - System.currentTimeMillis() + uiState.timeAuth) / 1000);
                setTimerButton(seconds);
                if (seconds <= 0 && null != timer) {
                    timer.cancel();
                }
            } else if (msg.what == MSG_BINDING_SUCCESS) {
                closeLoading();
                Toast.makeText(context, "手机绑定成功", Toast.LENGTH_SHORT).show();
                // Member info is re-requested, then other listeners are told through the event bus
                // that it changed.
                ControlCenter.getInstance().requestMenberInfo();

                EventMessage message = EventManager.getMessage();
                message.setCode(MessageCode.MENBERINFO_UPDATE);
                EventManager.sendMessage(message);

                dismiss();
            } else if(msg.what == MSG_BINDING_FAIL) {
                closeLoading();
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Both fields must be non-empty after trimming. The server code 1 means success; any other
     * code toasts the server "msg" (optString yields "" if absent). Any exception, including a
     * result that is not JSON, toasts "验证出错!" instead.
     */
    private void doBinding() {
        final String phone = et_phone_number.getText().toString().trim();
        final String auth = et_phone_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(auth)) {
            Toast.makeText(context, "输入不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = GameService.bindphone(phone, auth);
                    JSONObject obj = new JSONObject(result);
                    int code = obj.getInt("code");
                    String msg = obj.optString("msg");
                    if (code == 1) {
                        handler.sendEmptyMessage(MSG_BINDING_SUCCESS);
                    } else {
                        errorMsg = msg;
                        handler.sendEmptyMessage(MSG_BINDING_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = "验证出错!";
                    handler.sendEmptyMessage(MSG_BINDING_FAIL);
                }
            }
        }).start();
    }

    private void showLoading() {
        // Guard so only one loading dialog exists at a time.
        if (mLoadingDialog != null) return;

        mLoadingDialog = new LoadingBase(context, et_phone_number.getText().toString().trim(), "绑定手机...");
        mLoadingDialog.show();
    }

    private void closeLoading() {
        // Clearing the reference re-enables the bind button's check in onClick.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
