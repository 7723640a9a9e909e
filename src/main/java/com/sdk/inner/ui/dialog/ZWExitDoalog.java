/*
 * Shows an exit-confirmation dialog whose buttons continue playing, exit the game, or copy a
 * string resource to the clipboard. The caller-supplied ZwExitCallback receives the continue and
 * exit choices; when it is null, those buttons act only locally.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sdk.inner.callback.ZwExitCallback;
import com.yesdk.sdkbx.R;

public class ZWExitDoalog extends Dialog implements View.OnClickListener  {
    private Context context;
    private ZwExitCallback exitCallback;
    public ZWExitDoalog(Context context,ZwExitCallback exitCallback) {
        super(context);
        this.context=context;
        this.exitCallback=exitCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zw_dialog_exit);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.zw_exit_continue).setOnClickListener(this);
        findViewById(R.id.zw_exit_exit).setOnClickListener(this);
        findViewById(R.id.zw_exit_copy_gzh).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Continue notifies the callback and closes the dialog. Exit only notifies it, so the
        // dialog stays open and the callback decides what happens next.
        if(view.getId()==R.id.zw_exit_continue){
            if(exitCallback != null) {
                exitCallback.onContinue();
            }
            dismiss();
        }else if(view.getId() == R.id.zw_exit_exit){
            if(exitCallback != null) {
                exitCallback.onExitGame();
            }
        }else if(view.getId() == R.id.zw_exit_copy_gzh){
            // Puts the R.string.gzh text on the clipboard as a plain-text clip and confirms with a
            // toast; the dialog stays open.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", context.getString(R.string.gzh));
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }
}
