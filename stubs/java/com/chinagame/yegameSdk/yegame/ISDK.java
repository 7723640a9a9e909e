// Stand-in for the yegame channel framework's SDK interface (the outside framework is not served).
package com.chinagame.yegameSdk.yegame;

import android.content.Context;

import com.chinagame.yegameSdk.yegame.param.PayParams;
import com.chinagame.yegameSdk.yegame.param.ShareParams;
import com.chinagame.yegameSdk.yegame.param.UserExtraData;

public interface ISDK {
    void init(Context context);

    void login();

    void logout();

    void pay(PayParams params);

    void submitExtendData(UserExtraData extraData);

    void switchLogin();

    void share(ShareParams params);

    void realNameRegister();

    void exit();

    void loginCustom(String loginType);

    void postGiftCode(String code);

    void queryAntiAddiction();

    void showAccountCenter();
}
