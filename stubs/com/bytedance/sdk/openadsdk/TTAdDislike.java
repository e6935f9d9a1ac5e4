package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for Pangle's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank code id, and a tap for the click.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
