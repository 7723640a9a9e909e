package com.sdk.inner.ui.dialog;

import android.content.Context;

import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.web.WebDialog;

/**
 * The real-name form (WebDialog of type ID_VERIFICATION).
 */
public class IDVerifyDialog extends WebDialog {
    public IDVerifyDialog(Context context) {
        super(context, ControlUI.WEB_TYPE.ID_VERIFICATION);
    }
}
