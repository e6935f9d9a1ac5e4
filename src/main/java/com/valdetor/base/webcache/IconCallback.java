package com.valdetor.base.webcache;

import com.valdetor.base.callback.AdEventListener;
import com.valdetor.base.vo.AdsNativeVO;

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
