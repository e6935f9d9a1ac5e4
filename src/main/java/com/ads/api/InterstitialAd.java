/*
 * A loaded interstitial ad; show() puts it on screen.
 */
package com.ads.api;

public interface InterstitialAd {
    void show();
}
