/*
 * A network's banner, which shows itself in a container the host gives.
 */
package com.ads.api;

import android.view.ViewGroup;

public interface MediationBannerAd {
    void show(ViewGroup container);
}
