/*
 * Bridges yegame's ISDK to the ChannelSDK singleton. init stores the context, registers a
 * ChannelListener and a RegListener, then calls wdInital, and the SDK callbacks drive the rest.
 * onInit opens a web login or calls login. onLoginResult copies box data and token into the app's
 * ControlCenter and broadcasts through EventManager, and pay results refresh member info. The
 * imported ControlCenter belongs to the channel SDK; the fully qualified
 * com.cynoren.gameBox.controler one is the app's. The activity adapter, exit and the non-web login
 * path use the context stored by init, so init must run first.
 */
package com.cynoren.gameBox.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.activity.LoginWebViewActivity;
import com.chinagame.yegameSdk.yegame.ActivityCallbackAdapter;
import com.chinagame.yegameSdk.yegame.ISDK;
import com.chinagame.yegameSdk.yegame.param.PayParams;
import com.chinagame.yegameSdk.yegame.param.ShareParams;
import com.chinagame.yegameSdk.yegame.param.UserExtraData;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;
import com.sdk.ChannelListener;
import com.sdk.ChannelSDK;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.callback.ZwExitCallback;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.RegListener;
import com.sdk.inner.platform.SDKTools;
import com.sdk.inner.ui.floatmenu.MenuItem;

import org.json.JSONObject;

public class Channel_gameSDK implements ISDK {
    /**
     * Created lazily by getInstance. Channel_gamePay and Channel_gameUser both reach the SDK only
     * through this shared instance.
     */
    private static Channel_gameSDK instance;
    /**
     * Passed together with mAppKey to wdInital at the end of init.
     */
    private String mAppid = "YOUR_APP_ID";
    private String mAppKey = "YOUR_APP_KEY";
    private ChannelSDK sdk;
    /**
     * Assigned only in init and null before it, so the adapter's pause and resume calls and exit
     * depend on init having run. exit and the onInit login path cast it to Activity, so it must be
     * an Activity.
     */
    private Context ctx;

    private Channel_gameSDK() {
        sdk = ChannelSDK.getInstance();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. The private
     * constructor captures ChannelSDK.getInstance() once.
     */
    public static Channel_gameSDK getInstance() {
        if (instance == null) {
            instance = new Channel_gameSDK();
        }
        return instance;
    }

    /**
     * Only pause, resume and destroy do work here. All three forward to ChannelSDK, and pause and
     * resume also notify UploadInfoManager with ctx. The other overrides only call the superclass.
     */
    ActivityCallbackAdapter mActivityCallbackAdapter = new ActivityCallbackAdapter() {
        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onCreate(Activity activity) {
            super.onCreate();
            LogUtil.d("onCreate");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onPause() {
            super.onPause();
            sdk.onActivityPause();
            UploadInfoManager.getInstance().onPause(ctx);
        }

        @Override
        public void onResume() {
            super.onResume();
            sdk.onActivityResume();
            UploadInfoManager.getInstance().onResume(ctx);
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            sdk.onActivityDestroy();
        }

        @Override
        public void onRestart() {
            super.onRestart();
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }
    };

    /**
     * Both listeners are registered before wdInital, so they are in place when the channel SDK
     * starts delivering init, login and registration callbacks.
     */
    @Override
    public void init(Context ctx) {
        LogUtil.d("channel platform init");
        this.ctx = ctx;
        ChannelSDK.getInstance().wdSetListener(new ChannelListener() {
            @Override
            public void onResult(int code, String msg) {
                // Only code -1 is treated as an init failure and shown as a toast. Any other code
                // is ignored here.
                if (code == -1) {
                    Toast.makeText(ctx, "init fail:" + msg,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onInit() {
                LogUtil.i("onInit");
                // platform_id is read from the app's meta-data. UploadInfoManager is initialised
                // with the channel SDK's base info before either login path starts.
                String id=SDKTools.getMetaData(ctx,"platform_id");
                UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());

                // Platforms zw, mh and ll log in through a web page: the app's ControlCenter
                // supplies the URL, and LoginWebViewActivity receives it as the login_url extra.
                // An empty or null URL opens nothing. Any other id posts login() on the Activity's
                // UI thread.
                if(id.equals("zw")||id.equals("mh")||id.equals("ll")){
                    String url= com.cynoren.gameBox.controler.ControlCenter.getInstance().requestSDKPlatFormUrl(id);
                    if(!TextUtils.isEmpty(url)){
                        Intent intent = new Intent(ctx, LoginWebViewActivity.class);
                        intent.putExtra("login_url",url);
                        ctx.startActivity(intent);
                    }
                }else{
                    ((Activity) ctx).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Channel_gameSDK.getInstance().login();
                        }
                    });
                }
            }

            @Override
            public void onLoginResult(LoginResult result) {
                // Copies the channel SDK's boxData into the app's ControlCenter, replacing any
                // earlier value, even with null.
                com.cynoren.gameBox.controler.ControlCenter.getInstance().mBoxData=ControlCenter.getInstance().boxData;

                // A non-null box sets ApiConfig.BX_TOKEN before LOGIN_SUCCESS is broadcast, so
                // event receivers already see the new token. A null box only shows a toast.
                if (com.cynoren.gameBox.controler.ControlCenter.getInstance().mBoxData!=null) {
                    ApiConfig.BX_TOKEN= com.cynoren.gameBox.controler.ControlCenter.getInstance().mBoxData.getBx_token();
                    EventMessage loginEvent= EventManager.getMessage();
                    loginEvent.setCode(MessageCode.LOGIN_SUCCESS);
                    EventManager.sendMessage(loginEvent);
                } else {
                    Toast.makeText(ctx, "login fail:token is null",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLogout(){
                // Broadcasts LOGOUT_SUCCESS through the same EventManager path that login uses.
                EventMessage logoutEvent= EventManager.getMessage();
                logoutEvent.setCode(MessageCode.LOGOUT_SUCCESS);
                EventManager.sendMessage(logoutEvent);
            }

            @Override
            public void onEnterGameResult() {
            }

            @Override
            public void onIDVerification() {

            }

            @Override
            public void onPayResult(String result) {
                LogUtil.i("onPayResult==========================");
                // The pay dialog is dismissed first, so it closes even if the result string cannot
                // be parsed.
                com.cynoren.gameBox.controler.ControlCenter.getInstance().dismissPayDialog();
                PayParams params=new PayParams();
                LogUtil.i("JSONObject:" + result);
                // Parse errors, such as a missing productID key or a non-numeric price, are caught
                // and printed, and execution continues.
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    params.setProductID(jsonObject.getString("productID"));
                    params.setProductName(jsonObject.getString("productName"));
                    params.setPrice(Float.parseFloat(jsonObject.getString("price")));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs for every pay result, whatever it contains: member info is requested again
                // and MENBERINFO_UPDATE is broadcast.
                com.cynoren.gameBox.controler.ControlCenter.getInstance().requestMenberInfo();
                EventMessage updateMenber= EventManager.getMessage();
                updateMenber.setCode(MessageCode.MENBERINFO_UPDATE);
                EventManager.sendMessage(updateMenber);
            }
        });
        // A finished registration is reported to UploadInfoManager with the context stored by
        // init. Float-menu clicks take no action, including SERVICE.
        ControlCenter.getInstance().setRegListener(new RegListener() {
            @Override
            public void onRegResult() {
                Log.i("GAMEBOX==","onRegResult");
                UploadInfoManager.getInstance().register(ctx);
            }

            @Override
            public void onFloatMenuClick(MenuItem.TYPE type) {
                if (type== MenuItem.TYPE.SERVICE){
                }
            }
        });

        // Starts the channel SDK last, after ctx and both listeners are set.
        sdk.wdInital(ctx, mAppid, mAppKey);
    }
    /**
     * Reports a purchase to UploadInfoManager from a JSON string holding productID, productName
     * and price. getString coerces a numeric price, so {"price":6} and {"price":"6"} both give
     * 6.0f. A missing key or an unparsable price throws into the catch, and nothing is reported.
     */
    public void onPayResult(String result) {
        PayParams params=new PayParams();
        LogUtil.i("JSONObject:" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);

            params.setProductID(jsonObject.getString("productID"));
            params.setProductName(jsonObject.getString("productName"));
            params.setPrice(Float.parseFloat(jsonObject.getString("price")));

            UploadInfoManager.getInstance().pay(params, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login() {
        // Re-initialises UploadInfoManager with the current base info before each wdLogin, the
        // same call that onInit makes.
        UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
        sdk.wdLogin();
    }

    @Override
    public void logout() {
        LogUtil.i("logout");
        sdk.wdLogout();
    }

    @Override
    public void pay(PayParams params) {
        // money is the total, buyNum times price, turned into a string: a buyNum of 2 and a price
        // of 6.0 give "12.0".
        String money = params.getBuyNum() * params.getPrice() + "";
        String sName = params.getServerName();
        String sId = params.getServerID() + "";
        String rName = params.getRoleName();
        String rId = params.getRoleID();
        String rLevel = params.getRoleLevel() + "";
        String itemName = params.getProductName();
        String itemId = params.getProductID();
        String nOrder = params.getOrderID();
        // The order ID fills both of the last two arguments.
        sdk.wdPay(money, sName, sId, rName, rId, rLevel, itemName, itemId, nOrder, params.getOrderID());
    }

    @Override
    public void submitExtendData(UserExtraData extraData) {
        // Values reach wdSubExtraData by position, not by local name. The seventh argument is
        // getPayLevel(), the eighth getExtension(), the ninth getRoleCTime() and the tenth
        // getRoleZsLevel(). Getters joined with "" become strings.
        String dataType = extraData.getDataType() + "";
        String sId = extraData.getServerID() + "";
        String sName = extraData.getServerName();
        String rId = extraData.getRoleID();
        String rName = extraData.getRoleName();
        String rLevel = extraData.getRoleLevel();
        String userCTime = extraData.getPayLevel();
        String power = extraData.getExtension();
        String balance = extraData.getRoleCTime() + "";
        String partyName = extraData.getRoleZsLevel() + "";
        sdk.wdSubExtraData(dataType, sId, sName, rId, rName, rLevel, userCTime, power, balance, partyName);

    }

    /**
     * Switching accounts only logs out through wdLogout; no login call follows here.
     */
    @Override
    public void switchLogin() {
        sdk.wdLogout();
    }

    /**
     * Sharing is not offered: the call only writes an error log entry.
     */
    @Override
    public void share(ShareParams params) {
        Log.e("share", "分享功能未开放");

    }

    /**
     * Delegates real-name verification to wdIDVerification. The listener's onIDVerification
     * callback is empty.
     */
    @Override
    public void realNameRegister() {
        LogUtil.i("channel realNameRegister");
        sdk.wdIDVerification();
    }

    /**
     * Runs the channel SDK's exit flow on the stored Activity. Continuing does nothing, while
     * confirming calls onActivityDestroy on the channel SDK's ControlCenter, not the app's.
     */
    @Override
    public void exit() {
        sdk.exit((Activity) ctx, new ZwExitCallback() {
            @Override
            public void onContinue() {
            }

            @Override
            public void onExitGame() {
                ControlCenter.getInstance().onActivityDestroy();
            }
        });
    }

    /**
     * loginCustom, postGiftCode, queryAntiAddiction and showAccountCenter are empty, so calling
     * them has no effect.
     */
    @Override
    public void loginCustom(String loginType) {

    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void showAccountCenter() {

    }
}
