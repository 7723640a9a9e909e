/*
 * Shows a gift code string in a dialog. The submit button copies that same string to the clipboard
 * and toasts; the close icon dismisses the dialog.
 */
package com.cynoren.gameBox.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cynoren.gameBox.R;

public class GiftDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private TextView content;

    /**
     * Used both as the displayed text and as the clipboard contents.
     */
    private String mGiftId;
    public GiftDialog(Context context, String giftId) {
        super(context);
        mContext = context;
        mGiftId = giftId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_info);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.btn_dialog_gift_submit).setOnClickListener(this);
        findViewById(R.id.img_dialog_gift_close).setOnClickListener(this);

        content = findViewById(R.id.txt_dialog_gift_content);
        content.setText(mGiftId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_gift_submit:
                // Uses the base class's context field, which holds the same object as mContext.
                // The dialog stays open after copying.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", mGiftId);
                cm.setPrimaryClip(clipData);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_dialog_gift_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
