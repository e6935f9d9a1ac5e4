/*
 * A native ad that the host shows in a container it gives.
 */
package com.ads.api;

import android.view.ViewGroup;

public interface NativeAd {
    void show(ViewGroup container);
}
