/*
 * Holds shared request state for ad views and sends each load call through AdRequestChecker before
 * handing it to the matching get method. Every load method first stores slot index and ad size,
 * and banner, spot and splash also store the container. That state is kept even when the checker
 * rejects the request. launchTarget opens the stored activity class after a splash when auto jump
 * is on.
 */
package cn.evvitra.ad.view2;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.evvitra.ad.game.callback.EvvitraGameViewBaseUtils;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

public abstract class BaseAdView implements EvvitraGameViewBaseUtils {
    /**
     * Passed to every AdRequestChecker call; it is not assigned in this class.
     */
    protected String adCode;
    public Activity activity;
    public ViewGroup container;
    protected SplashViewListener splashListener;
    public int slotIndex;
    public int adSize;
    public String appId;
    public Class<?> targetActivityClass;
    public boolean autoJump;
    private String logTag = BaseAdView.class.getName();

    public void loadBanner(ViewGroup container, int slotIndex, int adSize, BannerViewListener bannerViewListener) {
        this.slotIndex = slotIndex;
        this.adSize = adSize;
        this.container = container;
        if (AdRequestChecker.isInvalidRequest(appId, activity, adCode, container, bannerViewListener)) {
            return;
        }
        getBannerView(container, bannerViewListener);
    }

    public void loadSpot(ViewGroup container, int slotIndex, int adSize, SpotViewListener spotViewListener) {
        this.slotIndex = slotIndex;
        this.adSize = adSize;
        this.container = container;
        if (AdRequestChecker.isInvalidRequest(appId, activity, adCode, container, spotViewListener)) {
            return;
        }
        getSpot(container, spotViewListener);
    }

    public void loadSplash(ViewGroup container, int slotIndex, int adSize, Class<?> targetActivityClass, boolean autoJump, SplashViewListener splashViewListener) {
        // Splash state is reset before the check: nativeFlag and splashLoaded cleared,
        // splashPending set. A rejected request still leaves this fresh state.
        this.nativeFlag = false;
        splashLoaded = false;
        this.slotIndex = slotIndex;
        this.adSize = adSize;
        this.container = container;
        splashPending = true;
        this.autoJump = autoJump;
        this.targetActivityClass = targetActivityClass;
        // Stored for the whole object, so later splash events can reach this listener without it
        // being passed again.
        this.splashListener = splashViewListener;
        if (AdRequestChecker.isInvalidRequest(appId, activity, adCode, container, splashViewListener)) {
            return;
        }
        getSplash(container, splashViewListener);
    }

    /**
     * loadSplash resets nativeFlag, splashLoaded and splashPending, and loadNative clears
     * nativeRequested; nothing else here changes them.
     */
    public boolean nativeRequested = false;
    public boolean splashPending = true;
    public boolean nativeFlag = false, splashLoaded = false;

    public void loadNative(int slotIndex, int adSize, EvvitraNativeAdCallBack evvitraNativeAdCallBack) {
        this.slotIndex = slotIndex;
        this.adSize = adSize;
        nativeRequested = false;
        // The native check takes no container, since native requests here are not given one.
        if (AdRequestChecker.isInvalidRequest(appId, activity, adCode, evvitraNativeAdCallBack)) {
            return;
        }
        getNative(evvitraNativeAdCallBack);
    }

    /**
     * 分发销毁
     */
    @Override
    public void onDestroy() {
        // Clears the last container given to a banner, spot or splash load.
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void launchTarget() {
        // Navigation happens only when an activity, a target class and autoJump are all set, so a
        // splash loaded with autoJump false never leaves the current activity here.
        if (activity != null && targetActivityClass != null && autoJump) {
            activity.startActivity(new Intent(activity, targetActivityClass));
            activity.finish();
        }
    }
}
