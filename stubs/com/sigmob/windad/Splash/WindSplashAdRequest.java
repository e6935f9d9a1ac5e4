package com.sigmob.windad.Splash;

import java.util.Map;

/**
 * Stand-in for Sigmob's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank placement id, and a tap for the click.
 */
public class WindSplashAdRequest {
    final String placementId;

    /**
     * userId and options are dropped here, unlike Sigmob.
     */
    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    /** Seconds to wait for an ad; the stand-in answers at once. */
    public void setFetchDelay(int seconds) {
    }
}
