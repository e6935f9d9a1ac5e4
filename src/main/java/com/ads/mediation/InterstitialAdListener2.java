package com.ads.mediation;

import com.ads.api.InterstitialAd;

/**
 * Adds the load callback that carries the ad instance handed to the app.
 */
public interface InterstitialAdListener2 extends AdLifecycleListener {
    /**
     * 广告加载成功
     * @param mInterstitialAd 广告实例，交给开发者自己处理
     */
    void onAdLoaded2(InterstitialAd mInterstitialAd);
}
