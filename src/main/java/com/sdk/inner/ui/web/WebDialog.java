/*
 * Dialog used in two modes chosen by WEB_TYPE. USER_AGREEMENT loads the agreement URL from a
 * string resource into the WebView and hides the form. The other mode hides the WebView and shows
 * a name and ID-card form. After local checks, that form sends the data through
 * LoginService.realName on a background thread. Success updates the login result, stores the
 * account in the "trueNameList" preferences and fires ControlCenter.onIDVerification.
 */
package com.sdk.inner.ui.web;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.SPUtil;
import com.yesdk.sdkbx.R;

/**
 * USER_AGREEMENT shows the user agreement page. ID_VERIFICATION shows the real-name form (name and
 * ID card number); a verified account is marked in "trueNameList" and reported by onIDVerification.
 */
public class WebDialog extends Dialog implements View.OnClickListener {
    private final ControlUI.WEB_TYPE type;
    /**
     * Looked up only in the form mode; the submit button that reads them is wired only there too.
     */
    private EditText mName, mIdCard;

    public WebDialog(Context context, ControlUI.WEB_TYPE type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zw_dialog_web);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.float_close).setOnClickListener(this);
        WebView webView = findViewById(R.id.zw_webview);
        View form = findViewById(R.id.zw_realname_form);
        // Any type other than USER_AGREEMENT falls through to the real-name form.
        if (type == ControlUI.WEB_TYPE.USER_AGREEMENT) {
            ((TextView) findViewById(R.id.zw_web_title)).setText("用户协议");
            form.setVisibility(View.GONE);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(getContext().getString(R.string.zw_user_agreement_url));
        } else {
            ((TextView) findViewById(R.id.zw_web_title)).setText("实名认证");
            // The form replaces the page, so nothing is loaded in this mode.
            webView.setVisibility(View.GONE);
            mName = findViewById(R.id.zw_et_realname);
            mIdCard = findViewById(R.id.zw_et_idcard);
            findViewById(R.id.zw_btn_realname).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_close) {
            dismiss();
        } else if (v.getId() == R.id.zw_btn_realname) {
            final String name = mName.getText().toString().trim();
            final String idCard = mIdCard.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
            } else if (!idCard.matches("\\d{17}[\\dXx]")) {
                Toast.makeText(getContext(), "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
            } else {
                verify(name, idCard);
            }
        }
    }

    private void verify(final String name, final String idCard) {
        final ControlCenter cc = ControlCenter.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on this worker thread, so LoginService performs the call inline rather than
                // handing it to its pool.
                final HttpResultData r = cc.getmLoginService().realName(name, idCard);
                cc.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!r.ok()) {
                            Toast.makeText(getContext(), r.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        BaseInfo info = cc.getBaseInfo();
                        info.loginResult.setTrueName(true);
                        // Missing or non-boolean "adult" in the reply data reads as false.
                        info.loginResult.setAdult(r.data.optBoolean("adult"));
                        // Keyed by account name with value "1", so the verified mark lasts across
                        // sessions for that account.
                        new SPUtil(getContext(), "trueNameList").putString(info.login.getU(), "1");
                        // Dismisses before notifying, so the form is already closed when the
                        // game's onIDVerification handler runs.
                        dismiss();
                        cc.onIDVerification();
                    }
                });
            }
        }).start();
    }
}
