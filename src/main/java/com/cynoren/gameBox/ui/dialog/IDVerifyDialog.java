/*
 * Bottom-anchored real-name verification dialog. It collects a name and an ID-card number and
 * sends them to GameService.bindID on a worker thread. The server's "code" value is posted to the
 * Handler directly as the message type. Code 1 toasts success, refreshes member info, broadcasts
 * MENBERINFO_UPDATE and dismisses the dialog. Any other code toasts the server "msg". Each input
 * field clears itself when the user lifts a finger over its right-hand compound drawable.
 */
package com.cynoren.gameBox.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.GoodsTaskBean;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

import org.json.JSONObject;

public class IDVerifyDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private EditText mTrueName;
    private EditText mIDCard;
    private GoodsTaskBean mGoodsTaskBean;
    /**
     * Set by the worker thread before the message is sent, then read by the Handler for
     * non-success codes.
     */
    private String errorMsg = "";

    public IDVerifyDialog(Context context, GoodsTaskBean goodsTaskBean) {
        super(context);
        mContext = context;
        mGoodsTaskBean = goodsTaskBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_float_idverify);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(R.id.float_close).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        mTrueName = findViewById(R.id.edit_trueName);
        mIDCard = findViewById(R.id.edit_idcard);

        Window mWindow = getWindow();
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.BOTTOM);

        // Index 2 of getCompoundDrawables is the right drawable, and only ACTION_UP over it clears
        // the text. For example, with width 600, right padding 20 and a 40-wide icon, any x above
        // 540 clears. Returning false lets the EditText still handle the touch for focus and
        // cursor.
        mTrueName.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = mTrueName.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // 获取用户输入位置
                if (event.getX() > mTrueName.getWidth() - mTrueName.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    mTrueName.setText("");
                }
                return false;
            }
        });
        // Same clear-on-icon behaviour for the ID-card field.
        mIDCard.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = mIDCard.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // 获取用户输入位置
                if (event.getX() > mIDCard.getWidth() - mIDCard.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    mIDCard.setText("");
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.float_close) {
            dismiss();
        }
        if(v.getId() == R.id.submit) {
            // Emptiness is checked on untrimmed text, and the same untrimmed values are sent to
            // the server.
            if(TextUtils.isEmpty(mTrueName.getText().toString())) {
                Toast.makeText(mContext, "姓名不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(mIDCard.getText().toString())) {
                Toast.makeText(mContext, "身份证信息不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            IDVerification();
        }
    }

    private void IDVerification() {
        final String trueNmae = mTrueName.getText().toString();
        final String idCard = mIDCard.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On any exception only the stack trace is printed; no message is posted, so the
                // dialog shows no feedback.
                try {
                    String result = GameService.bindID(idCard, trueNmae);
                    JSONObject obj = new JSONObject(result);
                    int ret = obj.getInt("code");
                    errorMsg = obj.getString("msg");
                    // The server code becomes msg.what, so any value other than 1 takes the
                    // failure branch.
                    handler.sendEmptyMessage(ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created during construction, so handleMessage runs on that thread's looper and can touch
     * views and dismiss the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(mContext, "实名认证成功", Toast.LENGTH_SHORT).show();
                ControlCenter.getInstance().requestMenberInfo();

                EventMessage message = EventManager.getMessage();
                message.setCode(MessageCode.MENBERINFO_UPDATE);
                EventManager.sendMessage(message);
                dismiss();
            } else {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
