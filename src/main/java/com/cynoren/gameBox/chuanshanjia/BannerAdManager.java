/*
 * Keeps one lazily made instance. Each initBannerAd call builds a TTAdNative for the activity from
 * TTAdManagerHolder and asks for express banners with an AdSlot that holds only the code id. It
 * maps onError and an empty load to onRequestAdFail and a loaded ad to onRequestAdSuccess; a later
 * dislike pick on that ad is reported as onCloseAd.
 */
package com.cynoren.gameBox.chuanshanjia;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cynoren.gameBox.callback.IRequestAdCallback;
import com.cynoren.gameBox.config.TTAdManagerHolder;
import com.cynoren.gameBox.log.LogUtil;

import java.util.List;

/**
 * Loads Pangle (穿山甲) banner ads. The banner view goes to onRequestAdSuccess; no ad goes to
 * onRequestAdFail; the user closing it goes to onCloseAd.
 */
public class BannerAdManager {
    private static BannerAdManager instance;

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void initBannerAd(Activity activity, String codeId, final IRequestAdCallback callback) {
        // A new TTAdNative is made on every call; nothing is cached between requests.
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e("banner ad error " + code + ": " + message);
                callback.onRequestAdFail(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is treated like an error, with the text no ad.
                if (ads == null || ads.isEmpty()) {
                    callback.onRequestAdFail("no ad");
                    return;
                }
                // Only the first ad is used; any others are ignored.
                TTNativeExpressAd ad = ads.get(0);
                ad.setDislikeCallback(activity, new TTNativeExpressAd.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // The chosen position and value are not passed on.
                        callback.onCloseAd();
                    }
                });
                callback.onRequestAdSuccess(ad.getExpressAdView());
            }
        });
    }
}
