/*
 * Process-wide singleton with an auto-load flag and an optional host callback. loadAd creates a
 * fresh FrameLayout, makes it the SplashManager singleton's container, turns off the jump on show
 * failure, and starts the splash for the tag id. When the request succeeds, the host receives that
 * frame to place on screen. Request failure, show failure and close each send onSplashToActivity
 * after their own event, so the host is told to move on whichever way the splash ends.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.evvitra.ad.game.inter.EvvitraSplashAdCallBack;
import cn.evvitra.ad.moudle.splash.SplashManager;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

/**
 * The game screen's splashes: auto-loaded by the game screen (the default), or from the ad server's
 * list for the tag id, drawn in a view of their own that the exposure callback receives.
 */
public class EvvitraSplashManager {
    private static EvvitraSplashManager instance;

    private boolean autoLoad = true;
    private EvvitraSplashAdCallBack callBack;

    public static synchronized EvvitraSplashManager init() {
        if (instance == null) {
            instance = new EvvitraSplashManager();
        }
        return instance;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public EvvitraSplashManager setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
        return this;
    }

    public void setExposureCallBack(EvvitraSplashAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadAd(Activity activity, String tagId) {
        // A new frame on every load, so each splash gets its own container; this class never
        // attaches it to a window.
        final FrameLayout splashView = new FrameLayout(activity);
        SplashManager manager = SplashManager.getInstance();
        manager.setSplashViewContainer(splashView);
        // Turned off here; in this class, the step after a show failure is the host's
        // onSplashToActivity below.
        manager.setAutoJumpToTargetWhenShowFailed(false);
        manager.showSplash(activity, tagId, new SplashViewListener() {
            @Override
            public void onRequestSuccess(String adId, int width, int height) {
                if (callBack != null) {
                    // The host receives the container here and must attach it for the splash to be
                    // seen.
                    callBack.onSplashRequestSuccess(splashView);
                }
            }

            @Override
            public void onRequestFailed(String adId, int code, String message) {
                if (callBack != null) {
                    callBack.onSplashRequestFailed();
                    // Sent after the failure event, so the host learns of the failure before it is
                    // told to move on.
                    callBack.onSplashToActivity();
                }
            }

            @Override
            public void onShowSuccess(String adId) {
                if (callBack != null) {
                    callBack.onSplashShowSuccess();
                }
            }

            @Override
            public void onShowFailed(String adId, int code, String message) {
                if (callBack != null) {
                    // A show failure reaches the host as the same onSplashRequestFailed that a
                    // request failure produces.
                    callBack.onSplashRequestFailed();
                    callBack.onSplashToActivity();
                }
            }

            @Override
            public void onSplashClicked(String adId) {
                if (callBack != null) {
                    callBack.onSplashClicked();
                }
            }

            @Override
            public void onSplashClosed(String adId) {
                if (callBack != null) {
                    callBack.onSplashClosed();
                    callBack.onSplashToActivity();
                }
            }
        });
    }

    /**
     * Forwards the host's resume to the shared SplashManager; call it from the hosting activity's
     * onResume.
     */
    public void onResume() {
        SplashManager.getInstance().onResume();
    }
}
