package com.valdetor.video.core;

import android.content.Context;

import com.bradanor.base.core.AdRequestParams;
import com.bradanor.base.core.ZCVideo;

/**
 * A native video ad; once loaded, its extended data is its NativeVideoAdView.
 */
public class AGNativeVideo extends ZCVideo {
    /**
     * Only passes through to ZCVideo. NativeVideoAdView sets the extended data.
     */
    public AGNativeVideo(Context context, int requestId, AdRequestParams ctRequest) {
        super(context, requestId, ctRequest);
    }
}
