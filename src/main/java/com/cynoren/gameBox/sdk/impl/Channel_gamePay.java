/*
 * Implements yegame's IPay by forwarding each pay request unchanged to the shared Channel_gameSDK
 * instance, which turns it into the channel SDK's wdPay call.
 */
package com.cynoren.gameBox.sdk.impl;

import android.app.Activity;

import com.chinagame.yegameSdk.yegame.IPay;
import com.chinagame.yegameSdk.yegame.param.PayParams;

public class Channel_gamePay implements IPay {

    private Activity context;

    public Channel_gamePay(Activity context) {
        this.context = context;
    }


    @Override
    public void pay(PayParams params) {
        Channel_gameSDK.getInstance().pay(params);
    }

    /**
     * Reports every method name as supported, without looking at methodName.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

}
