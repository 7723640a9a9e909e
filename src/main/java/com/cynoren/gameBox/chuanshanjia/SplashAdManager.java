/*
 * Keeps one lazily made instance. Each initTTSplash call builds a TTAdNative from
 * TTAdManagerHolder and requests a splash ad for the code id, passing AD_TIME_OUT as the load
 * limit. onError, onTimeout and a null ad all end in onRequestAdFail, and both errors are logged
 * first. A loaded ad has its interaction listener set before its view goes to onRequestAdSuccess,
 * so a skip or time-over after the caller shows the view still reaches onCloseAd.
 */
package com.cynoren.gameBox.chuanshanjia;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cynoren.gameBox.callback.IRequestAdCallback;
import com.cynoren.gameBox.config.TTAdManagerHolder;
import com.cynoren.gameBox.log.LogUtil;

/**
 * Loads Pangle (穿山甲) splash ads. The splash view goes to onRequestAdSuccess; no ad or a timeout goes
 * to onRequestAdFail; a skipped or finished splash goes to onCloseAd.
 */
public class SplashAdManager {
    /**
     * Handed to loadSplashAd as its last argument: the limit after which the SDK reports onTimeout
     * instead of a load.
     */
    private static final int AD_TIME_OUT = 3000;
    private static SplashAdManager instance;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    public void initTTSplash(Activity activity, String codeId, final IRequestAdCallback callback) {
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e("splash ad error " + code + ": " + message);
                callback.onRequestAdFail(message);
            }

            @Override
            public void onTimeout() {
                LogUtil.e("splash ad timeout");
                callback.onRequestAdFail("timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad counts as a failure with the text no ad.
                if (ad == null) {
                    callback.onRequestAdFail("no ad");
                    return;
                }
                // A skip and the end of the display time are treated alike: both only call
                // onCloseAd.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdSkip() {
                        callback.onCloseAd();
                    }

                    @Override
                    public void onAdTimeOver() {
                        callback.onCloseAd();
                    }
                });
                callback.onRequestAdSuccess(ad.getSplashView());
            }
        }, AD_TIME_OUT);
    }
}
