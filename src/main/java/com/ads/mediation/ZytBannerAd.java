/*
 * Adapts the ZYT SDK banner to BaseBannerAd. load initializes the shared ZytRewardAdManager if
 * needed, requests a banner for the configured ad unit, and maps its callbacks to the base notify
 * methods. The banner is kept only after it loads, so show before a successful load does nothing.
 */
package com.ads.mediation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ads.api.MediationBannerAd;

import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;
import mobi.android.dsp.AdListener;
import mobi.android.dsp.BannerAd;

public class ZytBannerAd extends BaseBannerAd {

    private BannerAd bannerAd;

    public ZytBannerAd(Context context, AdConfigBean.SequenceFlow sequenceFlow, DspType dspType) {
        super(context, sequenceFlow,dspType);
    }

    @Override
    public void show(ViewGroup parentView) {
        if (bannerAd != null) {
            bannerAd.show(parentView);
        }
    }

    @Override
    public void load() {
        // The init check is repeated on each load, so a failed SDK init is retried the next time.
        if (!ZytRewardAdManager.getInstance().isInitialized()) {
            ZytRewardAdManager.getInstance().init();
        }
        final BannerAd banner = new BannerAd(ComponentHolder.getNoDisplayActivity());
        banner.setAdUnit(adUnitId);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Stored before notifyLoaded, so a caller that shows from the loaded callback
                // finds the banner.
                bannerAd = banner;
                notifyLoaded((MediationBannerAd) ZytBannerAd.this);
            }

            @Override
            public void onError(String error) {
                notifyError(error);
            }

            @Override
            public void onShow(View view) {
                notifyShow();
            }

            @Override
            public void onAdClicked() {
                notifyClick();
            }

            @Override
            public void onClose() {
            }
        });
        banner.load();
    }
}
