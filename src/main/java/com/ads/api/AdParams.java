package com.ads.api;

import mobi.android.base.NativeAdViewBinder;

/**
 * The size of a template ad in dp (-1 matches the parent, -2 wraps the content) and the host's
 * layout for a plain native ad.
 */
public class AdParams extends AdOptions {
    private final float width;
    private final float height;
    private final NativeAdViewBinder viewBinder;

    /**
     * Sizes are stored in dp as given, -1 and -2 included, with no pixel conversion here; the
     * binder matters only for plain native ads.
     */
    public AdParams(float width, float height, NativeAdViewBinder viewBinder) {
        this.width = width;
        this.height = height;
        this.viewBinder = viewBinder;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public NativeAdViewBinder getViewBinder() {
        return viewBinder;
    }
}
