// Stand-in for the Pangle ad SDK: a full-screen video ad (the app only keeps a field of this type).
package com.bytedance.sdk.openadsdk;

public interface TTFullScreenVideoAd {
}
