/*
 * Process-wide singleton holding an auto-load flag and an optional host callback. loadAd passes
 * the container and tag id to BannerManager and relays that listener's events to the callback. A
 * request failure and a show failure both become onBannerShowFailed. The flag is only stored and
 * returned here; this class never reads it.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.view.ViewGroup;

import cn.evvitra.ad.game.inter.EvvitraBannerAdCallBack;
import cn.evvitra.ad.moudle.banner.BannerManager;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;

/**
 * The game screen's banners. With auto-load (the default) the game screen loads them itself on the
 * network that the page names; otherwise they come from the ad server's list for the tag id and
 * are reported through the exposure callback.
 */
public class EvvitraBannerManager {
    private static EvvitraBannerManager instance;

    private boolean autoLoad = true;
    private EvvitraBannerAdCallBack callBack;

    /**
     * Lazy and synchronized: the first call creates the instance and every later call returns the
     * same one, and nothing resets it.
     */
    public static synchronized EvvitraBannerManager init() {
        if (instance == null) {
            instance = new EvvitraBannerManager();
        }
        return instance;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    /**
     * Returns this, so calls chain as in init().setAutoLoad(false).setExposureCallBack(cb);
     * setExposureCallBack returns void, so it can only come last.
     */
    public EvvitraBannerManager setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
        return this;
    }

    /**
     * The field is read at each event rather than when loadAd runs. A callback set or replaced
     * later therefore still receives events from an earlier load, and null silences them.
     */
    public void setExposureCallBack(EvvitraBannerAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadAd(Activity activity, ViewGroup container, String tagId) {
        BannerManager.initBanner().setBannerContainer(container).getBannerView(activity, tagId, new BannerViewListener() {
            // A successful request is not reported; only show success reaches the host.
            @Override
            public void onRequestSuccess(String adId, int width, int height) {
            }

            @Override
            public void onRequestFailed(String adId, int code, String message) {
                if (callBack != null) {
                    callBack.onBannerShowFailed();
                }
            }

            @Override
            public void onShowSuccess(String adId) {
                if (callBack != null) {
                    callBack.onBannerShowSuccess();
                }
            }

            @Override
            public void onShowFailed(String adId, int code, String message) {
                if (callBack != null) {
                    callBack.onBannerShowFailed();
                }
            }

            @Override
            public void onBannerClicked(String adId) {
                if (callBack != null) {
                    callBack.onBannerClicked();
                }
            }

            // Exposure and close events are dropped here.
            @Override
            public void onExposure(String adId) {
            }

            @Override
            public void onBannerClose(String adId) {
            }
        });
    }
}
