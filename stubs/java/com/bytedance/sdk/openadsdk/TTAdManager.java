// Stand-in for the Pangle ad SDK's manager: its ad loaders fill no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdManager {
    /** Error code and message of a request that got no ad. */
    static final int NO_AD = -1;
    static final String NO_AD_MESSAGE = "no ad filled";

    public TTAdNative createAdNative(Context context) {
        return new NoFillAdNative();
    }

    /** Answers each request, a moment later on the main thread, with "no ad filled". */
    private static class NoFillAdNative implements TTAdNative {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
            Log.i(TTAdSdk.TAG, "splash ad request " + adSlot.getCodeId() + ": " + NO_AD_MESSAGE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MESSAGE);
                }
            });
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
            Log.i(TTAdSdk.TAG, "banner ad request " + adSlot.getCodeId() + ": " + NO_AD_MESSAGE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MESSAGE);
                }
            });
        }
    }
}
