package com.kwad.sdk;

/**
 * Stand-in for Kuaishou's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a position id of 0 or less, and a tap for the click.
 */
public class SdkConfig {
    private SdkConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
