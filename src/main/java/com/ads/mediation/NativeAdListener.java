package com.ads.mediation;

import com.ads.api.NativeAd;

/**
 * Adds the load-success callback to the shared native lifecycle events.
 */
public interface NativeAdListener extends AdLifecycleListener {
    /**
     * 广告加载成功
     * @param nativeAd 广告实例，交给开发者自己处理
     */
    void onAdLoaded(NativeAd nativeAd);
}
