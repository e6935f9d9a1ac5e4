/*
 * Host callbacks for a native ad's load, close and click, keyed by placement.
 */
package com.ads.api;

public interface NativeAdCallback {
    void onAdLoaded(String placementId, NativeAd ad);

    void onAdClosed(String placementId);

    void onAdClicked(String placementId);
}
