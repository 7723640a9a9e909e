// Stand-in for the Pangle ad SDK: a loaded banner ad (the stand-in never fills one).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void setDislikeCallback(Activity activity, DislikeInteractionCallback callback);

    /** The user closed the ad, giving a reason. */
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);
    }
}
