/*
 * Implements yegame's IUser by forwarding login, switchLogin, logout, submitExtraData, exit and
 * realNameRegister to the shared Channel_gameSDK. Constructing an instance runs
 * Channel_gameSDK.init with the given Activity. As a result, the SDK context is stored, the
 * listeners are registered and wdInital is called as soon as this object exists.
 */
package com.cynoren.gameBox.sdk.impl;

import android.app.Activity;

import com.chinagame.yegameSdk.yegame.IUser;
import com.chinagame.yegameSdk.yegame.param.UserExtraData;
import com.chinagame.yegameSdk.yegame.utils.Arrays;

public class Channel_gameUser implements IUser {

    private Activity context;
    /**
     * Only these three names make isSupportMethod return true. switchLogin, exit and
     * realNameRegister are forwarded but are not listed here.
     */
    private String[] supportedMethods = {"login",  "submitExtraData", "logout"};

    public Channel_gameUser(Activity context) {
        this.context = context;
        // Each new instance calls init again, which re-registers the listeners and repeats
        // wdInital.
        Channel_gameSDK.getInstance().init(this.context);
    }

    @Override
    public void login() {
        Channel_gameSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        Channel_gameSDK.getInstance().switchLogin();
    }

    @Override
    public void logout() {
        Channel_gameSDK.getInstance().logout();

    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        Channel_gameSDK.getInstance().submitExtendData(extraData);
    }

    @Override
    public void exit() {
        Channel_gameSDK.getInstance().exit();
    }

    @Override
    public void loginCustom(String loginType) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void queryAntiAddiction() {

    }

    /**
     * Always reports false, without asking the SDK to show anything.
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void realNameRegister() {
        Channel_gameSDK.getInstance().realNameRegister();
    }
}
