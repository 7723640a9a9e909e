/*
 * Holds the login-area entry points (token login, register, SMS code send and check, phone
 * binding, password reset and init, which returns null) together with static constants. The
 * constants give the API base address and the remote service identifiers for channel info, login,
 * channel login, extra user data, order creation and payment check.
 */
package com.cynoren.gameBox.service;

public class LoginService {

    private static String userID = "";
    /**
     * Base address of the API; the constants below are service names, not addresses.
     */
    private static final String AUTH_URL = "https://api.example/";  //api接口
    private static final String CHANNEL_INFO_URL = "us.info.channel";  //聚合平台渠道信息
    private static final String LOGIN_SERVICE = "us.login.check";  //登录
    private static final String LOGIN_CHANNEL_SERVICE = "us.login.channel";  //渠道登录
    private static final String EXTRA_DATA_SERVICE = "us.info.user";  //获取额外的用户数据
    private static final String ORDER_SERVICE = "cp.pay.create";  //创建订单
    private static final String CHECKPAY_SERVICE = "us.pay.checkPay";  //检查订单

    public static void login(String login_token)
    {
    }

    public static void register(String userId)
    {
    }

    public void sendAuthMsg(String mobile){
    }

    public void checkAuthMsg(String mobile,String codeString,String uid){
    }

    public void bindingPhone(String mobile,String codeString,String uid){
    }

    public void resetPassword(String mobile,String codeString){
    }

    //初始化接口
    public static String init(){
        return null;
    }

}
