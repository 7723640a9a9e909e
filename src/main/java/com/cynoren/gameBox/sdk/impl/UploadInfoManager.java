/*
 * Forwards app lifecycle, register, login, role-creation and purchase events to the ad-attribution
 * SDK that the app's channel selects: Tencent GDT, Baidu, Kuaishou TurboAgent or ByteDance AppLog
 * (the juliang channel). The channel string comes from the "channel_name" manifest metadata when
 * it is non-empty, and is written into the BaseInfo held by ControlCenter. register, login, pay,
 * onResume and onPause re-read that metadata on each call, so it takes precedence over any channel
 * stored earlier. applicationInit sets up GDT and Baidu from their own metadata keys whatever the
 * channel is, while init sets up Kuaishou and AppLog and should run before their events are sent.
 * Each channel-dependent method returns without reporting when the channel is null.
 */
package com.cynoren.gameBox.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cynoren.gameBox.log.LogUtil;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.chinagame.yegameSdk.yegame.SDKTools;
import com.chinagame.yegameSdk.yegame.param.PayParams;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传渠道相关信息: 安装、注册、登录、充值
 */
public class UploadInfoManager {

    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static UploadInfoManager instance;
    /**
     * Channel identifiers that are matched against BaseInfo.platformChannel with equals, so the
     * stored channel must match one of them exactly, including case, for any SDK call to happen.
     */
    public String juliang = "juliang";
    public String asgardstudio = "asgardstudio";
    public String gdt = "gdt";
    public String kuaishou = "kuaishou";
    public String baidu = "baidu";

    private UploadInfoManager() {
    }

    public static UploadInfoManager getInstance() {
        if (instance == null) {
            instance = new UploadInfoManager();
        }
        return instance;
    }

    /**
     * Application初始化
     */
    public void applicationInit(Context context) {
        Log.i("MergeSDK", "applicationInit===========");
        // GDT is initialized only when gdt_actionId metadata is present and non-empty, using that
        // id and the gdt_actionkey metadata.
        String gdt_id=SDKTools.getMetaData(context, "gdt_actionId");
        if(!TextUtils.isEmpty(gdt_id))
        {
            //广点通 初始化
            GDTAction.init(context,  SDKTools.getMetaData(context, "gdt_actionId"), SDKTools.getMetaData(context, "gdt_actionkey"));
        }
        String baidu_id=SDKTools.getMetaData(context, "baidu_actionId");

        if(!TextUtils.isEmpty(baidu_id)) {
            //百度 初始化
            BaiduAction.setPrintLog(true);
            // Long.parseLong throws NumberFormatException if baidu_actionId is not a plain decimal
            // number, and nothing here catches it. The privacy status is set only after init.
            BaiduAction.init(context, Long.parseLong(SDKTools.getMetaData(context, "baidu_actionId")), SDKTools.getMetaData(context, "baidu_actionkey"));
            BaiduAction.setPrivacyStatus(1);
        }
    }

    public void init(Context context, BaseInfo info) {
        // A non-empty channel_name in the metadata replaces the caller's info.platformChannel;
        // otherwise the value already in info is kept.
        String channl=SDKTools.getMetaData(context, "channel_name");
        if(!TextUtils.isEmpty(channl))
        {
            info.platformChannel=channl;
        }

        LogUtil.i("uploadmanager init " + info.platformChannel);

        if (info.platformChannel == null) {
            return;
        }
        //快手初始化
        if(info.platformChannel.equals(kuaishou))
        {
            // The Kuaishou config takes its app id and name from metadata and uses info.gChannnel
            // as the app channel. onAppActive is sent right after init, so every init call reports
            // an activation, and the OAID listener only logs the id.
            final TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(SDKTools.getMetaData(context, "kuaishou_appid"))  // 平台分配的
                    .setAppName(SDKTools.getMetaData(context, "kuaishou_appname"))
                    .setAppChannel(info.gChannnel).setEnableDebug(true)
                    .build();
            TurboAgent.init(turboConfig);
            TurboAgent.onAppActive();
            TurboAgent.registerOAIDListener(context, new OAIDListener() {
                @Override
                public void OnOAIDValid(String oaid) {
                    LogUtil.i("the kuaishou oaid is:" + oaid);
                }
            });
        }

        // For gdt, nothing more is set up here, since its SDK is initialized only in
        // applicationInit. The juliang and baidu branches below are reached only for other
        // channels.
        if(!info.platformChannel.equals(gdt))
        {
            if(info.platformChannel.equals(juliang)) {

                LogUtil.i("juliang:"+SDKTools.getMetaData(context, "juliang_appid")+ " channel:"+info.gChannnel);
                // The AppLog config pairs the juliang_appid metadata with info.gChannnel. The user
                // unique id is set from info.UUID before AppLog.init is called.
                final InitConfig config = new InitConfig(SDKTools.getMetaData(context, "juliang_appid"), info.gChannnel);
                config.setUriConfig(0);
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String msg, Throwable throwable) {
                        Log.i("GAMEBOX==juliang", msg);
                    }
                });
                config.setAutoStart(true);
                config.setEnablePlay(true);
                LogUtil.i("the client uuid is "+info.UUID);
                AppLog.setUserUniqueID(info.UUID);
                AppLog.init(context, config);
                LogUtil.i("juliang: init success");
                // Once an OAID loads and is non-null, AppLog.init runs a second time with the same
                // config; a null OAID is only logged.
                AppLog.setOaidObserver(new IOaidObserver() {
                    @Override
                    public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                        if (oaid != null) {
                            AppLog.init(context, config);
                        }
                        else {
                            LogUtil.i("aoid is null");
                        }
                    }
                });

                // The AppLog iid, did and ssid are read right after init and stored in
                // ControlCenter's BaseInfo, not in the info parameter.
                ControlCenter.getInstance().getBaseInfo ().ttiid = AppLog.getIid();
                ControlCenter.getInstance().getBaseInfo ().ttdid= AppLog.getDid();
                ControlCenter.getInstance().getBaseInfo ().ttssid= AppLog.getSsid();
            }
            else if (info.platformChannel.equals(baidu))
            {
                // For Baidu, init only passes on the OAID, and only when info.oaId is non-empty.
                if(!TextUtils.isEmpty(info.oaId))
                {
                    BaiduAction.setOaid(info.oaId);
                }
            }

        }


    }
    public void register(Context context) {
        // The channel is refreshed from metadata in the same way as in init, but it is written to
        // ControlCenter's BaseInfo.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        //渠道
        String channl=SDKTools.getMetaData(context, "channel_name");
        if(!TextUtils.isEmpty(channl))
        {
            ControlCenter.getInstance().getBaseInfo().platformChannel=channl;
        }
        LogUtil.i("uploadmanager register:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
        if (baseInfo.platformChannel == null) {
            return;
        }

        //快手注册
        if(baseInfo.platformChannel.equals(kuaishou))
        {
            // The Kuaishou register event is a separate check from the chain below; a kuaishou
            // channel matches none of those branches.
            TurboAgent.onRegister();
        }
        // At most one of gdt, juliang or baidu reports the registration, each through its own SDK
        // call.
        if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            ActionUtils.onRegister("REGISTER", true);
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            GameReportHelper.onEventRegister("platform", true);
        }
        else if (ControlCenter.getInstance().getBaseInfo ().platformChannel.equals(baidu))
        {
            BaiduAction.logAction("REGISTER");
        }
    }

    public void login(Context context) {

        String channl=SDKTools.getMetaData(context, "channel_name");
        if(!TextUtils.isEmpty(channl))
        {
            ControlCenter.getInstance().getBaseInfo().platformChannel=channl;
        }

        LogUtil.i("uploadmanager login:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
        if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
            return;
        }

        // Same dispatch as register. The juliang branch logs the AppLog ids before sending the
        // login event.
        if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            ActionUtils.onLogin("LOGIN", true);
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            LogUtil.i(AppLog.getSsid()+"======:getSsid");
            LogUtil.i(AppLog.getDid()+"======:getDid");
            LogUtil.i(AppLog.getIid()+"======:getIid");
            GameReportHelper.onEventLogin("login", true);
        }
        else if (ControlCenter.getInstance().getBaseInfo ().platformChannel.equals(baidu))
        {
            BaiduAction.logAction("LOGIN");
        }
    }

    // 等级提升
    public void levelUp(String serverId, String serverName, String userId, String userName, String roleId, String roleName, String roleLevel, String balance) {

        // Uses the channel already stored in BaseInfo, without re-reading metadata. None of the
        // parameters reach any SDK.
        if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
            return;
        }
        if (!ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            }
        }
    }

    public void createRole(String serverId, String serverName, String userId, String userName, String roleId, String roleName, String roleLevel, String balance) {

        if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
            return;
        }
        // Only the juliang channel reports role creation, using a fixed event string; the server,
        // user and role parameters are not passed on.
        if (!ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
                GameReportHelper.onEventCreateGameRole("onEventCreateGameRole");
            }
        }
    }

    public void pay(PayParams payParams, Context context) {
        // Like the other event methods, this refreshes the channel from metadata and then returns
        // early if it is null.
        LogUtil.i("upload pay: " + payParams);

        //渠道
        String channl=SDKTools.getMetaData(context, "channel_name");
        if(!TextUtils.isEmpty(channl))
        {
            ControlCenter.getInstance().getBaseInfo().platformChannel=channl;
        }
        if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
            return;
        }
        //快手充值
        if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou))
        {
            // Kuaishou is sent payParams.getPrice() unchanged.
            TurboAgent.onPay(payParams.getPrice());
        }
        if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            LogUtil.i("upload " + payParams);
            // In fen: a price of 6.5 sends 650.
            ActionUtils.onPurchase("PURCHASE", payParams.getProductName(), payParams.getProductID(), 1, "platform", "CNY", Math.round(payParams.getPrice() * 100), true);
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            // Juliang is sent the price cast to int, which drops the fraction: a price of 6.5 is
            // reported as 6, in currency "rmb".
            GameReportHelper.onEventPurchase("gift", payParams.getProductName(), payParams.getProductID(), 1, "platform", "rmb", true, (int) payParams.getPrice());
        }
        else if (ControlCenter.getInstance().getBaseInfo ().platformChannel.equals(baidu))
        {
            // If put throws JSONException, the stack trace is printed and no Baidu purchase event
            // is logged.
            try {
                JSONObject params = new JSONObject();
                // In fen, as for gdt: 6.5 becomes 650.
                params.put("purchase_money", Math.round(payParams.getPrice() * 100));
                BaiduAction.logAction("PURCHASE",params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume(Context context) {
        LogUtil.i("onResume=================");
        //渠道
        String channl=SDKTools.getMetaData(context, "channel_name");
        if(!TextUtils.isEmpty(channl))
        {
            ControlCenter.getInstance().getBaseInfo().platformChannel=channl;
        }
        if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
            return;
        }
        //快手唤醒
        if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou))
        {
            // The context is cast to Activity, so passing a non-Activity context throws
            // ClassCastException for the kuaishou channel.
            TurboAgent.onPageResume((Activity) context);
        }
        if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            // GDT logs a START_APP action on every resume, not only on the first launch.
            GDTAction.logAction("START_APP");
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            AppLog.onResume(context);
        }
    }
    public void onPause(Context context) {

        LogUtil.i("onPause=================");
        //渠道
        String channl=SDKTools.getMetaData(context, "channel_name");
        if(!TextUtils.isEmpty(channl))
        {
            ControlCenter.getInstance().getBaseInfo().platformChannel=channl;
        }
        if (ControlCenter.getInstance().getBaseInfo().platformChannel == null) {
            return;
        }
        //快手暂停
        if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou))
        {
            TurboAgent.onPagePause((Activity) context);
        }
        // On pause, gdt makes no call. Only kuaishou and juliang report the pause.
        if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
        } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            AppLog.onPause(context);
        }
    }
}
