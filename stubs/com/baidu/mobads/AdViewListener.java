package com.baidu.mobads;

import org.json.JSONObject;

/**
 * Stand-in for Baidu's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank ad place id, and a tap for the click.
 */
public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
