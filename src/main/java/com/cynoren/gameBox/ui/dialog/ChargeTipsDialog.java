package com.cynoren.gameBox.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cynoren.gameBox.R;

/**
 * Tells that a charge must be a non-zero whole number of yuan (a multiple of 10 coins).
 */
public class ChargeTipsDialog extends BaseDialog implements View.OnClickListener {

    public ChargeTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_charge_tips);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.btn_charge_tips_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
