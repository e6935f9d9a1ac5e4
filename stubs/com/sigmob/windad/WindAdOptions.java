package com.sigmob.windad;

/**
 * Stand-in for Sigmob's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank placement id, and a tap for the click.
 */
public class WindAdOptions {
    /**
     * Both ids are dropped here, unlike Sigmob, which keeps them.
     */
    public WindAdOptions(String appId, String appKey) {
    }
}
