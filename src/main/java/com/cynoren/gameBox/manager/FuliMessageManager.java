/*
 * Keeps one static IMessageRedCallback; each setMessageRedCallback call replaces the previous one,
 * and passing null clears it.
 */
package com.cynoren.gameBox.manager;

import com.cynoren.gameBox.callback.IMessageRedCallback;

public class FuliMessageManager {

    public static IMessageRedCallback mMessageRedCall;

    public static void setMessageRedCallback(IMessageRedCallback mRedCall) {
        mMessageRedCall = mRedCall;
    }

}
