package com.cynoren.gameBox.callback;

import android.view.View;

/**
 * Outcome of an ad request made through SplashAdManager or BannerAdManager.
 */
public interface IRequestAdCallback {
    /** The ad was filled; the caller shows adView in its container. */
    void onRequestAdSuccess(View adView);

    /** No ad came (error, no fill or timeout). */
    void onRequestAdFail(String msg);

    /** The user skipped, closed or sat out the ad. */
    void onCloseAd();
}
