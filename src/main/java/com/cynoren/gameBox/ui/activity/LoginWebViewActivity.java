package com.cynoren.gameBox.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.service.MessageCode;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;
import com.sdk.inner.bean.BoxData;

/**
 * Web login of the platforms that log in by page (extra "login_url"). The page's login goes to the
 * box's login/index with the account in its query; that query logs the box in (GameService.login),
 * and the box token ends the login as the SDK's does: LOGIN_SUCCESS.
 */
public class LoginWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri.getPath() == null || !uri.getPath().endsWith("login/index")) {
                    return false;
                }
                login(uri.getEncodedQuery());
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("login_url"));
    }

    private void login(final String params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BoxData boxData = GameService.login(params);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (boxData == null) {
                            Toast.makeText(LoginWebViewActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ControlCenter.getInstance().mBoxData = boxData;
                        com.sdk.inner.platform.ControlCenter.getInstance().boxData = boxData;
                        ApiConfig.BX_TOKEN = boxData.getBx_token();
                        EventMessage message = EventManager.getMessage();
                        message.setCode(MessageCode.LOGIN_SUCCESS);
                        EventManager.sendMessage(message);
                        finish();
                    }
                });
            }
        }).start();
    }
}
