/*
 * Shows interstitials through SpotManager for a tag id and turns each one's SpotViewListener
 * events into calls on one shared exposure callback. The manager is a process-wide singleton from
 * init, so the callback set last serves every ad that is loaded, including ads already on screen.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.view.ViewGroup;

import cn.evvitra.ad.game.inter.EvvitraSpotAdCallBack;
import cn.evvitra.ad.moudle.spot.SpotManager;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * The game screen's interstitials: auto-loaded by the game screen (the default), or from the ad
 * server's list for the tag id, reported through the exposure callback.
 */
public class EvvitraSpotManager {
    private static EvvitraSpotManager instance;

    private boolean autoLoad = true;
    /**
     * May be null, and then every event is dropped. Each listener method reads this field when its
     * event arrives, so replacing it also redirects ads that are already loading.
     */
    private EvvitraSpotAdCallBack callBack;

    public static synchronized EvvitraSpotManager init() {
        if (instance == null) {
            instance = new EvvitraSpotManager();
        }
        return instance;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public EvvitraSpotManager setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
        return this;
    }

    public void setExposureCallBack(EvvitraSpotAdCallBack callBack) {
        this.callBack = callBack;
    }

    /** Interstitials show over the whole screen, so the container is not needed. */
    public void loadAd(Activity activity, ViewGroup container, String tagId) {
        // A request failure and a show failure both become onSpotShowFailed, and the ad id, error
        // code and message are not passed on.
        SpotManager.initSpot().showSpot(activity, tagId, new SpotViewListener() {
            // A successful request is not reported; the host first hears of the ad at
            // onSpotShowSuccess.
            @Override
            public void onRequestSuccess(String adId, int width, int height, int closeSize) {
            }

            @Override
            public void onRequestFailed(String adId, int code, String message) {
                if (callBack != null) {
                    callBack.onSpotShowFailed();
                }
            }

            @Override
            public void onShowSuccess(String adId) {
                if (callBack != null) {
                    callBack.onSpotShowSuccess();
                }
            }

            @Override
            public void onShowFailed(String adId, int code, String message) {
                if (callBack != null) {
                    callBack.onSpotShowFailed();
                }
            }

            @Override
            public void onSpotClicked(String adId) {
                if (callBack != null) {
                    callBack.onSpotClicked();
                }
            }

            @Override
            public void onSpotClosed(String adId) {
                if (callBack != null) {
                    callBack.onSpotClosed();
                }
            }
        });
    }
}
