/*
 * A singleton holds one host-facing callback and a shown flag. adListener passes each event on to
 * callback when one is set and drops it otherwise. isAvailable checks that an ad's holder carries
 * a ZCAdView that has not been opened yet. closeInterstitialAd closes only an ad that has a
 * holder.
 */
package com.bradanor.base.manager;

import com.bradanor.base.ZCAdView;
import com.bradanor.base.callback.AdEventListener;
import com.bradanor.base.core.RequestHolder;
import com.bradanor.base.core.ZCNative;
import com.bradanor.base.vo.AdsNativeVO;

/**
 * The one interstitial that the host preloads: its events go to callback, and it shows once.
 */
public enum InterstitialManager {
    INSTANCE;

    public AdEventListener callback;
    public boolean shown;

    public final AdEventListener adListener = new AdEventListener() {
        @Override
        public void onReceiveAdSucceed(ZCNative ad) {
            // A new load resets shown to false, and the host hears of the success twice: once as
            // onReceiveAdSucceed and once as onInterstitialLoadSucceed.
            shown = false;
            if (callback != null) {
                callback.onReceiveAdSucceed(ad);
                callback.onInterstitialLoadSucceed(ad);
            }
        }

        @Override
        public void onReceiveAdVoSucceed(AdsNativeVO adsNativeVO) {
            if (callback != null) {
                callback.onReceiveAdVoSucceed(adsNativeVO);
            }
        }

        @Override
        public void onReceiveAdFailed(ZCNative ad) {
            if (callback != null) {
                callback.onReceiveAdFailed(ad);
            }
        }

        @Override
        public void onLandpageShown(ZCNative ad) {
            if (callback != null) {
                callback.onLandpageShown(ad);
            }
        }

        @Override
        public void onAdClicked(ZCNative ad) {
            if (callback != null) {
                callback.onAdClicked(ad);
            }
        }

        // This does nothing; the host's onInterstitialLoadSucceed is called from
        // onReceiveAdSucceed instead.
        @Override
        public void onInterstitialLoadSucceed(ZCNative ad) {
        }

        @Override
        public void onAdClosed(ZCNative ad) {
            if (callback != null) {
                callback.onAdClosed(ad);
            }
        }
    };

    /**
     * An interstitial is there to show when its HTML view loaded and has not been opened.
     */
    public static boolean isAvailable(ZCNative ad) {
        RequestHolder holder = ad == null ? null : ad.getHolder();
        // Returns false for a null ad, a missing holder, a view of another type, or an ad that is
        // already opened; InterstitialActivity marks an ad opened in its onCreate.
        return holder != null && holder.getAdView() instanceof ZCAdView && !holder.getAdOpened();
    }

    public static void closeInterstitialAd(ZCNative ad) {
        if (ad != null && ad.getHolder() != null) {
            ad.closeAdsInterstitial();
        }
    }
}
