/*
 * Decorates a reward ad show listener. Each show, click and finish callback is first reported
 * through AdReporter, as a dev event and as a typed report, then forwarded to the real listener.
 * The wrapper carries the mediation slot id, ad unit, DSP type and platform given to create. It
 * forwards its own slot id in place of the network slot id it receives.
 */
package com.ads.mediation;

import com.ads.api.MediationRewardListener;

import mobi.android.base.DspType;

public class RewardAdShowListenerWrapper implements MediationRewardListener {

    private String slotId;
    private DspType dspType;
    private MediationRewardListener listener;
    private String adUnit;
    private String platform;

    private RewardAdShowListenerWrapper() {
    }

    /**
     * This factory is the only way to build one. dspType must be non-null because every callback
     * calls its getPlatform. A null delegate is allowed, and then only the reports are sent.
     */
    public static MediationRewardListener create(String slotId, String adUnit, DspType dspType, String platform, MediationRewardListener realDelegate) {
        RewardAdShowListenerWrapper rewardAdListener = new RewardAdShowListenerWrapper();
        rewardAdListener.listener = realDelegate;
        rewardAdListener.slotId = slotId;
        rewardAdListener.adUnit = adUnit;
        rewardAdListener.dspType = dspType;
        rewardAdListener.platform = platform;
        return rewardAdListener;
    }

    @Override
    public void onADShow(String networkSlotId) {
        AdReporter.reportEvent("ares_dev_impression", slotId, "reward", platform);
        AdReporter.reportShow(platform, dspType.getPlatform(), "reward", slotId, adUnit, null, null, null);
        if (listener != null) {
            listener.onADShow(slotId);
        }
    }

    @Override
    public void onADClick(String networkSlotId) {
        AdReporter.reportEvent("ares_dev_click", slotId, "reward", platform);
        AdReporter.reportClick(platform, dspType.getPlatform(), "reward", slotId, adUnit, null, null, null);
        if (listener != null) {
            listener.onADClick(slotId);
        }
    }

    @Override
    public void onADFinish(String networkSlotId, boolean rewarded) {
        AdReporter.reportEvent("ares_dev_finish", slotId, "reward", platform);
        AdReporter.reportFinish(platform, dspType.getPlatform(), "reward", slotId, adUnit);
        if (listener != null) {
            // The reward flag rewarded is passed through unchanged.
            listener.onADFinish(slotId, rewarded);
        }
    }
}
