/*
 * Registers an account: it validates the account and password, requires the agreement checkbox,
 * then passes them to ControlUI.doLoadingReg. Closing returns to phone login when the meta-data
 * "nuoerflag" is "1", and to the main login UI otherwise. The registration row is shown only for
 * ControlCenter flags "1" or "2", and its link opens phone login. The agreement text opens a
 * WebDialog. On creation the dialog registers itself on ControlUI.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.SDKTools;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.StringHelper;
import com.yesdk.sdkbx.R;

public class ZWRegDialog extends Dialog implements View.OnClickListener {
    BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
    private Context mContext;
    private EditText mAcountEdit, mPsdEdit;
    private CheckBox mCheckBox;
    /**
     * Created lazily and reused by both the close and the link paths.
     */
    private ZWPhoneLoginDialog mZWPhoneLoginDialog;

    public ZWRegDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_reg_acount);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.float_close).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        mAcountEdit = findViewById(R.id.dialog_layout_login_acount_editacount);
        mPsdEdit = findViewById(R.id.dialog_layout_login_acount_psd);
        mCheckBox = findViewById(R.id.dialog_checkbox);
        findViewById(R.id.login_textview_xieyi).setOnClickListener(this);
        ControlUI.getInstance().mZWRegDialog = this;
        setCanceledOnTouchOutside(false);
        findViewById(R.id.ll_reg_text).setOnClickListener(this);
        setNuoerView();
    }

    private void setNuoerView() {
        // 诺尔判断
        if (ControlCenter.getInstance().mNuoerflag.equals("1") || ControlCenter.getInstance().mNuoerflag.equals("2")) {
            ((TextView) findViewById(R.id.ll_reg_text)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            findViewById(R.id.ll_reg).setVisibility(View.GONE);
        }
    }

    /**
     * Rules are tested in order, and the first failure's message is returned; null means all
     * passed. For example, "abc"/"123456" stops at the 4-character minimum. "user1"/"user1" passes
     * the length checks but fails the equality check. The Chinese-character check covers the
     * account only, while the space check covers both fields.
     */
    private String checkInput(String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return "账号或密码都不能为空！";
        }
        if (account.length() < 4) {
            return "账号不能低于4位字符";
        } else if (account.length() > 15) {
            return "账号不能多于15位字符";
        }
        if (password.length() < 6) {
            return "密码不能低于6位字符";
        }
        if (password.equals(account)) {
            return "账号和密码不能一样！";
        }
        try {
            if (StringHelper.hasChinese(account)) {
                return "账号密码中不能包含中文";
            }
            if (StringHelper.hasSpace(account)
                    || StringHelper.hasSpace(password)) {
                return "账号或密码中不能包含空格";
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return "账号密码输入错误";
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_close) {
            dismiss();
            // The meta-data is read on every close, after this dialog is dismissed.
            if (SDKTools.getMetaData(mContext, "nuoerflag").equals("1")) {
                if (mZWPhoneLoginDialog == null) {
                    mZWPhoneLoginDialog = new ZWPhoneLoginDialog(mContext);
                }
                mZWPhoneLoginDialog.show();
            } else {
                ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
            }
        }
        if (v.getId() == R.id.submit) {
            String account = mAcountEdit.getText().toString().trim();
            String password = mPsdEdit.getText().toString().trim();
            // Set before validation, so regName holds the typed account even when a check later
            // rejects it.
            baseInfo.regName = account;
            String msg = checkInput(account, password);
            if (msg != null) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            // The agreement checkbox is tested after input validation, so input errors are
            // reported first.
            if (!mCheckBox.isChecked()) {
                Toast.makeText(mContext, "请勾选同意用户协议，即可进入游戏", Toast.LENGTH_SHORT).show();
                return;
            }
            //注册
            ControlUI.getInstance().doLoadingReg(account, password);
        }
        if (v.getId() == R.id.login_textview_xieyi) {
            // Built with ControlCenter's context rather than this dialog's mContext.
            WebDialog dialog = new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.USER_AGREEMENT);
            dialog.show();
        }
        if (v.getId() == R.id.ll_reg_text) {
            if (mZWPhoneLoginDialog == null) {
                mZWPhoneLoginDialog = new ZWPhoneLoginDialog(mContext);
            }
            mZWPhoneLoginDialog.show();
            // Phone login is shown before this dialog is dismissed. This class has no onStop hook,
            // so nothing else is reopened.
            dismiss();
        }
    }

}
