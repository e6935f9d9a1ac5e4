/*
 * Process-wide singleton with an auto-load flag and an optional host callback. loadAd asks the
 * VideoManager singleton for a video for the tag id and relays each of its eight listener events,
 * one to one, to the matching callback method. showAd plays whatever VideoManager currently has
 * ready. Loading and showing go through that one shared VideoManager, so showAd shows the latest
 * loaded video whatever tag id it is given. The flag is only stored and returned.
 */
package cn.evvitra.ad.game;

import android.app.Activity;

import cn.evvitra.ad.game.inter.EvvitraRewardVideoAdCallBack;
import cn.evvitra.ad.moudle.video.VideoManager;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * The game screen's reward videos: auto-loaded by the game screen (the default), or from the ad
 * server's list for the tag id, reported through the exposure callback.
 */
public class EvvitraRewardVideoManager {
    private static EvvitraRewardVideoManager instance;

    private boolean autoLoad = true;
    private EvvitraRewardVideoAdCallBack callBack;

    /**
     * Lazy and synchronized: the first call creates the instance and later calls share it.
     */
    public static synchronized EvvitraRewardVideoManager init() {
        if (instance == null) {
            instance = new EvvitraRewardVideoManager();
        }
        return instance;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public EvvitraRewardVideoManager setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
        return this;
    }

    /**
     * Read at each event, so a callback set after loadAd still receives that load's events; null
     * drops them.
     */
    public void setExposureCallBack(EvvitraRewardVideoAdCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each listener method forwards only when a callback is present; the adId argument is not
     * passed on.
     */
    public void loadAd(Activity activity, String tagId) {
        VideoManager.getInstance().getEvviTraVideoView(activity, tagId, new VideoViewListener() {
            @Override
            public void onLoadVideo(String adId) {
                if (callBack != null) {
                    callBack.onRewardVideoLoadVideo();
                }
            }

            @Override
            public void onRequestFailed(String adId, int code, String message) {
                if (callBack != null) {
                    callBack.onRewardVideoRequestFailed();
                }
            }

            @Override
            public void onVideoPlayStart(String adId) {
                if (callBack != null) {
                    callBack.onRewardVideoPlayStart();
                }
            }

            @Override
            public void onVideoPlayFailed(String adId, int code, String message) {
                if (callBack != null) {
                    callBack.onRewardVideoPlayFailed();
                }
            }

            @Override
            public void onVideoClicked(String adId) {
                if (callBack != null) {
                    callBack.onRewardVideoClicked();
                }
            }

            @Override
            public void onVideoFinish(String adId) {
                if (callBack != null) {
                    callBack.onRewardVideoFinish();
                }
            }

            @Override
            public void onRewardVerify(String adId) {
                if (callBack != null) {
                    callBack.onRewardVideoVerify();
                }
            }

            @Override
            public void onVideoClosed(String adId) {
                if (callBack != null) {
                    callBack.onRewardVideoClosed();
                }
            }
        });
    }

    /**
     * If VideoManager reports ready, the video plays; otherwise nothing is shown. For example,
     * calling showAd before onLoadVideo has arrived gives the host onRewardVideoPlayFailed.
     */
    public void showAd(Activity activity, String tagId) {
        if (VideoManager.getInstance().isReady()) {
            VideoManager.getInstance().showVideo();
        } else if (callBack != null) {
            // The not-ready case looks to the host like a failed play; with no callback set, it is
            // silent.
            callBack.onRewardVideoPlayFailed();
        }
    }
}
