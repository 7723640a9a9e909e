// Stand-in for the yegame channel framework's user plug-in interface.
package com.chinagame.yegameSdk.yegame;

import com.chinagame.yegameSdk.yegame.param.UserExtraData;

public interface IUser {
    void login();

    void switchLogin();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void loginCustom(String loginType);

    boolean isSupportMethod(String methodName);

    void postGiftCode(String code);

    void queryAntiAddiction();

    boolean showAccountCenter();

    void realNameRegister();
}
