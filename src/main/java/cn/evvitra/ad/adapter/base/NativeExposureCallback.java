package cn.evvitra.ad.adapter.base;

/**
 * Hears that the host has shown a native ad.
 */
public interface NativeExposureCallback {
    /**
     * Called when the host has shown the ad; carries no id.
     */
    void onExposure();
}
