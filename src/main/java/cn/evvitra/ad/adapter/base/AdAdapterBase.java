package cn.evvitra.ad.adapter.base;

import android.app.Activity;

import cn.evvitra.ad.moudle.video.VideoManager;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * One reward video source of the video manager's list. A load failure reaches the host only for
 * the last source; otherwise the manager goes on to the next.
 */
public abstract class AdAdapterBase {
    /** Code of a video that could not play. */
    public static final int PLAY_FAILED = 5;

    protected Activity activity;
    protected MulAdData.DataBean dataBean;
    protected String appId;
    protected String slotId;
    protected String idPrefix = "";
    protected int imageWidth;
    protected int imageHeight;
    protected VideoViewListener videoListener;

    /**
     * Keeps the listener and size before the source starts, so its callbacks see them.
     */
    public void load(VideoViewListener listener, int width, int height) {
        this.videoListener = listener;
        this.imageWidth = width;
        this.imageHeight = height;
        initEvvitraMulVideoView();
    }

    protected abstract void initEvvitraMulVideoView();

    public abstract void onShow();

    public abstract boolean isReady();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    /**
     * The host hears of a load failure only on the last source; otherwise the manager is asked for
     * the next one.
     */
    protected void notifyLoadFailed(String adId, int code, String message) {
        VideoManager manager = VideoManager.getInstance();
        if (manager.isLastRequest()) {
            if (videoListener != null) {
                videoListener.onRequestFailed(adId, code, message);
            }
        } else {
            manager.getVideoAdData();
        }
    }

    /**
     * The listener may be null; then the failure goes unheard.
     */
    protected void notifyPlayFailed(String adId) {
        if (videoListener != null) {
            videoListener.onVideoPlayFailed(adId, PLAY_FAILED, "video play failed");
        }
    }
}
