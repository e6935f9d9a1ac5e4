package com.sigmob.windad.rewardedVideo;

import java.util.Map;

/**
 * Stand-in for Sigmob's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank placement id, and a tap for the click.
 */
public class WindRewardAdRequest {
    final String placementId;

    /**
     * userId and options are dropped here, unlike Sigmob.
     */
    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
