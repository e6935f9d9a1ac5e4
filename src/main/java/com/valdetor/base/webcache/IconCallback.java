/*
 * Works like ImageCallback in every way, except that a successful download records the file's
 * absolute path as the ad's iconFile rather than its imageFile.
 */
package com.valdetor.base.webcache;

import com.bradanor.base.vo.AdsNativeVO;
import com.valdetor.base.callback.AdEventListener;

import java.io.File;

/**
 * The end of a cached ad's icon download.
 */
public class IconCallback extends ImageCallback {
    public IconCallback(File file, AdEventListener listener, LoadState state, boolean[] own, boolean[] other,
                        AdsNativeVO ad) {
        super(file, listener, state, own, other, ad);
    }

    @Override
    void downloaded() {
        ad.iconFile = file.getAbsolutePath();
    }
}
