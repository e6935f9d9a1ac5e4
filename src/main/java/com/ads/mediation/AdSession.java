package com.ads.mediation;

import mobi.android.base.DspType;

/**
 * One ad that a loader creates, hands its options (K) and listener (V), and starts.
 */
public interface AdSession<K, V> {
    DspType getDspType();

    /**
     * The options, K, that this ad loads with; set them before start.
     */
    void setAdObject(K data);

    /**
     * Begins the load with the options and listener given before.
     */
    void start();

    void bindListener(V listener);
}
