package cn.evvitra.ad.view2;

import android.app.Activity;

import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * A game reward video adapter on one network. slotIndex is put before the slot id in the ids that
 * the listener hears.
 */
public abstract class AdAdapterBase {
    /** Code of a video that could not play. */
    public static final int PLAY_FAILED = 5;

    public Activity activity;
    public String appId;
    public String slotId;
    /**
     * Empty unless set, so by default the listener hears the bare slot id.
     */
    public String slotIndex = "";
    public int adWidth;
    public int adHeight;
    public VideoViewListener listener;

    /**
     * The listener and size are stored before initEvvitraMulVideoView, which subclasses run with
     * them already set.
     */
    public void load(VideoViewListener listener, int width, int height) {
        this.listener = listener;
        this.adWidth = width;
        this.adHeight = height;
        initEvvitraMulVideoView();
    }

    public abstract void initEvvitraMulVideoView();

    public abstract void onShow();

    public abstract boolean isReady();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    protected void reportFailure(String adId, int code, String message) {
        if (listener != null) {
            listener.onRequestFailed(adId, code, message);
        }
    }

    /**
     * The one-argument form reports a play failure, not a request failure, and always uses
     * PLAY_FAILED.
     */
    protected void reportFailure(String adId) {
        if (listener != null) {
            listener.onVideoPlayFailed(adId, PLAY_FAILED, "video play failed");
        }
    }
}
