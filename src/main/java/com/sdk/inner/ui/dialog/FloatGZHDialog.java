/*
 * Dialog that shows the official account and copies its name, taken from string resource gzh, to
 * the clipboard on request.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.yesdk.sdkbx.R;

/**
 * The WeChat official account to follow, with a button that copies its name.
 */
public class FloatGZHDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for the clipboard service and the toast after dismissal or copy.
     */
    private Context mContext;

    public FloatGZHDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zw_dialog_float_gzh);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.float_close).setOnClickListener(this);
        findViewById(R.id.zw_gzh_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_close) {
            dismiss();
        } else if (v.getId() == R.id.zw_gzh_copy) {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is the localised gzh string, so changing the account name means
            // editing that resource only.
            cm.setPrimaryClip(ClipData.newPlainText("Label", mContext.getString(R.string.gzh)));
            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }
}
