// Stand-in for the yegame channel framework's pay plug-in interface.
package com.chinagame.yegameSdk.yegame;

import com.chinagame.yegameSdk.yegame.param.PayParams;

public interface IPay {
    void pay(PayParams params);

    boolean isSupportMethod(String methodName);
}
