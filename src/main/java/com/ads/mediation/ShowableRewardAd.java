/*
 * Wraps a network reward ad so that showing it goes through RewardAdShowListenerWrapper. The
 * wrapper reports show, click and finish before they reach the caller's listener.
 */
package com.ads.mediation;

import com.ads.api.MediationRewardAd;
import com.ads.api.MediationRewardListener;

import mobi.android.base.DspType;

public class ShowableRewardAd implements MediationRewardAd {

    private MediationRewardAd rewardAd;
    private String slotId;
    private String adUnit;
    private DspType dspType;
    private String platform;

    private ShowableRewardAd() {
    }

    /**
     * rewardAd must be non-null, since show and isReady call it without a check.
     */
    public static MediationRewardAd create(String slotId, String adUnit, DspType dspType, String platform, MediationRewardAd rewardAd) {
        ShowableRewardAd r = new ShowableRewardAd();
        r.rewardAd = rewardAd;
        r.slotId = slotId;
        r.adUnit = adUnit;
        r.dspType = dspType;
        r.platform = platform;
        return r;
    }

    @Override
    public void show(MediationRewardListener adListener) {
        rewardAd.show(RewardAdShowListenerWrapper.create(slotId, adUnit, dspType, platform, adListener));
    }

    @Override
    public boolean isReady() {
        // Every readiness check is reported, even when the answer is false.
        AdReporter.reportEvent("ares_dev_ready", slotId, "reward", platform);
        return rewardAd.isReady();
    }
}
