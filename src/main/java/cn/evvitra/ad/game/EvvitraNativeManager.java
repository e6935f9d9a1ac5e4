/*
 * Process-wide singleton with an auto-load flag and an optional host callback. loadAd requests
 * feeds from NativeManager for the tag id and relays its listener events to the callback. On a
 * successful request, the host receives the ad's view and the ad is then marked exposed. The flag
 * is only stored and returned; this class never reads it.
 */
package cn.evvitra.ad.game;

import android.app.Activity;

import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.moudle.natives.NativeManager;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * The game screen's native ads: auto-loaded by the game screen (the default), or from the ad
 * server's list for the tag id, reported through the exposure callback with the ad's view.
 */
public class EvvitraNativeManager {
    private static EvvitraNativeManager instance;

    private boolean autoLoad = true;
    private EvvitraNativeAdCallBack callBack;

    /**
     * Lazy and synchronized: created on the first call and shared afterwards, with no reset.
     */
    public static synchronized EvvitraNativeManager init() {
        if (instance == null) {
            instance = new EvvitraNativeManager();
        }
        return instance;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public EvvitraNativeManager setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
        return this;
    }

    /**
     * Read when each event arrives, so replacing or clearing it affects loads already in flight.
     */
    public void setExposureCallBack(EvvitraNativeAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadAd(Activity activity, String tagId) {
        NativeManager.initNative().requestFeeds(activity, tagId, new NativeListener<NativeFeedsData>() {
            @Override
            public void onRequestSuccess(String adId, NativeFeedsData data) {
                if (callBack != null) {
                    callBack.onNativeRequestSuccess(data.getNativeView());
                }
                data.onExposured();
            }

            @Override
            public void onRequestFailed(String adId, int code, String message) {
                if (callBack != null) {
                    callBack.onNativeRequestFailed();
                }
            }

            @Override
            public void onShowSuccess(String adId) {
                if (callBack != null) {
                    callBack.onNativeShowSuccess();
                }
            }

            @Override
            public void onShowFailed(String adId, int code, String message) {
                if (callBack != null) {
                    callBack.onNativeShowFailed();
                }
            }

            @Override
            public void onClick(String adId) {
                if (callBack != null) {
                    callBack.onNativeClicked();
                }
            }

            // Listener exposure events are not relayed to the host.
            @Override
            public void onExposure(String adId) {
            }
        });
    }
}
