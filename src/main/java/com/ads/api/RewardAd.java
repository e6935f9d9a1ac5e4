package com.ads.api;

/**
 * A network's reward ad, handed to the host as a MediationRewardAd.
 */
public interface RewardAd extends MediationRewardAd {
}
