package com.ads.mediation;

import com.ads.api.MediationBannerAd;

/**
 * Adds the load callback that carries the banner handed to the app.
 */
public interface BannerAdListener extends AdLifecycleListener {
    /**
     * Receives the loaded banner, which the app then shows in its container.
     */
    void onAdLoaded(MediationBannerAd bannerAd);
}
