package com.cynoren.gameBox.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.bean.MessageBean;

/**
 * One image-text notice (extra "message_bean", from a chat row): its page when it has a
 * url, else its content (msg, plain text or HTML). A null bean (the fetch failed) closes the screen.
 */
public class ImageTextWebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageBean bean = (MessageBean) getIntent().getSerializableExtra("message_bean");
        if (bean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_image_text_webview);
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
        findViewById(R.id.iv_back).setOnClickListener(this);
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(bean.getUrl())) {
            mWebView.loadUrl(bean.getUrl());
        } else {
            mWebView.loadDataWithBaseURL(null, bean.getMsg(), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
