/*
 * Base Android dialog that keeps the constructing Context in a protected field, so subclasses can
 * show short toasts through showToast.
 */
package com.cynoren.gameBox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

public class BaseDialog extends Dialog {

    protected Context context;
    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }


    protected void showToast(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
