/*
 * Shows one NewsBean's title, date and content in a full-width dialog and registers itself in
 * ControlUI. Closing it dismisses it and reshows the home panel held by ControlUI, if one is
 * there, so the user returns to the floating menu.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.platform.ControlUI;
import com.yesdk.sdkbx.R;

/**
 * 消息内容界面
 */
public class FloatMessageContentDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private NewsBean newsBean;

    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_content;
    private StringBuilder sb = new StringBuilder();

    public FloatMessageContentDialog(Context context, NewsBean newsBean) {
        super(context);
        this.context = context;
        this.newsBean = newsBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_float_message_content);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.float_close).setOnClickListener(this);

        tv_title = findViewById(R.id.zw_message_title);
        tv_date = findViewById(R.id.zw_message_date);
        tv_content = findViewById(R.id.zw_tv_message_content);

        // With a null bean the three labels keep the text from the layout.
        if (newsBean != null) {
            tv_title.setText(newsBean.getTitle());
            tv_date.setText(newsBean.getCreate_time());
            tv_content.setText(newsBean.getContent());
        }
        ControlUI.getInstance().mFloatMessageContentDialog=this;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_close) {
            dismiss();
            // The home panel is reshown only when one has registered itself in ControlUI, which
            // FloatHomeDialog does in its onCreate.
            if (ControlUI.getInstance().mFloatHomeDialog != null) {
                ControlUI.getInstance().mFloatHomeDialog.show();
            }
        }
    }
}
