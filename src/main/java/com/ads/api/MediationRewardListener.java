package com.ads.api;

/**
 * The host's listener for a shown reward ad.
 */
public interface MediationRewardListener extends RewardAdInteractionListener {
}
