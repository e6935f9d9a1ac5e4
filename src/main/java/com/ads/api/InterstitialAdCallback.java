/*
 * Host callbacks for an interstitial's load, close and click, keyed by placement.
 */
package com.ads.api;

public interface InterstitialAdCallback {
    void onAdLoaded(String placementId, InterstitialAd ad);

    void onAdClosed(String placementId);

    void onAdClicked(String placementId);
}
