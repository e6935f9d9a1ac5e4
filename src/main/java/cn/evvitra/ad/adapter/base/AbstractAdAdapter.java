package cn.evvitra.ad.adapter.base;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evvitra.ad.moudle.banner.BannerManager;
import cn.evvitra.ad.moudle.content.ContentOpenManager;
import cn.evvitra.ad.moudle.draw.DrawManager;
import cn.evvitra.ad.moudle.natives.NativeManager;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.spot.SpotManager;
import cn.evvitra.ad.utils.SplashJumper;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * One source of a manager's list, for banner, splash, spot, native, draw and content ads. The
 * managers call the entry methods, which keep what they are given and hand on to the source's own
 * get/load/show methods; a source that fails asks its manager for the next one.
 */
public abstract class AbstractAdAdapter {
    /**
     * Activity, source data, app id and slot id are not set in this class.
     */
    protected Activity activity;
    protected MulAdData.DataBean dataBean;
    protected String appId;
    protected String slotId;
    /** Put before the slot id in every id that the host hears. */
    protected String idPrefix = "";
    protected int width;
    protected int height;
    protected int adCount;
    /** The host has been told of the exposure. */
    protected boolean exposed;
    /** A splash closes only when it was presented, its time is over and the host is in front. */
    protected boolean splashPresented;
    protected boolean splashDismissed;
    /**
     * Starts true: the host counts as in front until onPause.
     */
    protected boolean resumed = true;
    protected SplashViewListener splashListener;
    protected Class<?> targetClass;
    protected boolean autoJump;
    protected BannerManager bannerManager;
    protected SpotManager spotManager;
    protected NativeManager nativeManager;
    protected DrawManager drawLoader;
    protected ContentOpenManager contentManager;
    /** The adapter's own view that a network which takes the container at load time loads into. */
    private ViewGroup loadedView;

    // Splash

    public void load(ViewGroup container, TextView skipView, int width, int height, Class<?> targetClass,
                     boolean autoJump, SplashViewListener listener) {
        // Keeps the arguments first, so the source's get method and its callbacks see them in the
        // fields.
        keepSplash(width, height, targetClass, autoJump, listener);
        getSplash(container, skipView, targetClass, autoJump, listener);
    }

    /**
     * No container here; the container comes later through show.
     */
    public void load(TextView skipView, int width, int height, Class<?> targetClass, boolean autoJump,
                     SplashViewListener listener) {
        keepSplash(width, height, targetClass, autoJump, listener);
        loadSplash(skipView, targetClass, autoJump, listener);
    }

    private void keepSplash(int width, int height, Class<?> targetClass, boolean autoJump, SplashViewListener listener) {
        this.width = width;
        this.height = height;
        this.targetClass = targetClass;
        this.autoJump = autoJump;
        this.splashListener = listener;
    }

    public void show(ViewGroup container) {
        showSplash(container);
    }

    /**
     * The splash is over: the host moves on to its target screen when it asked for that.
     */
    protected void closeSplash() {
        // Moves on only when autoJump is set.
        SplashJumper.jump(activity, targetClass, autoJump);
    }

    // Native

    public void load(NativeManager manager, int width, int height, NativeListener<NativeFeedsData> listener,
                     NativeAdStatusChangeListener statusChangeListener) {
        this.nativeManager = manager;
        this.width = width;
        this.height = height;
        getNative(listener, statusChangeListener);
    }

    // Spot

    public void load(SpotManager manager, int width, int height, SpotViewListener listener) {
        keepSpot(manager, width, height);
        loadSpot(listener);
    }

    /**
     * Unlike load, the source shows the spot as soon as it has it.
     */
    public void loadAndShow(SpotManager manager, int width, int height, SpotViewListener listener) {
        keepSpot(manager, width, height);
        getSpot(listener);
    }

    private void keepSpot(SpotManager manager, int width, int height) {
        this.spotManager = manager;
        this.width = width;
        this.height = height;
    }

    public void show(SpotViewListener listener) {
        showSpot(listener);
    }

    // Banner

    public void loadBanner(BannerManager manager, int width, int height, BannerViewListener listener) {
        keepBanner(manager, width, height);
        loadBannerView(listener);
    }

    public void loadAndShowBanner(ViewGroup container, BannerManager manager, int width, int height,
                                  BannerViewListener listener) {
        keepBanner(manager, width, height);
        getBannerView(container, listener);
    }

    private void keepBanner(BannerManager manager, int width, int height) {
        this.bannerManager = manager;
        this.width = width;
        this.height = height;
    }

    public void showAd(ViewGroup container, BannerViewListener listener) {
        showBannerView(container, listener);
    }

    /** A new view of the adapter's own for a load whose network takes the container at once. */
    protected ViewGroup newLoadedView() {
        // Replaces any earlier view; only the latest is shown.
        loadedView = new FrameLayout(activity);
        return loadedView;
    }

    /** Moves the loaded view into the host's container; false when nothing was loaded. */
    protected boolean showLoadedView(ViewGroup container) {
        // False with no container, or when newLoadedView was never called.
        if (container == null || loadedView == null) {
            return false;
        }
        // Android throws if the view already has a parent, so a loaded view can be shown only
        // once.
        container.addView(loadedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    // Draw and content

    public void loadDraw(DrawManager manager, int width, int height, int adCount, DrawViewListener listener) {
        this.drawLoader = manager;
        this.width = width;
        this.height = height;
        this.adCount = adCount;
        getDraw(listener);
    }

    public void loadContent(ContentOpenManager manager, ContentViewListener listener) {
        this.contentManager = manager;
        // Hands on to the one-argument source method.
        loadContent(listener);
    }

    public abstract void getBannerView(ViewGroup container, BannerViewListener listener);

    public abstract void loadBannerView(BannerViewListener listener);

    public abstract void showBannerView(ViewGroup container, BannerViewListener listener);

    public abstract void getSplash(ViewGroup container, TextView skipView, Class<?> targetClass, boolean autoJump,
                                   SplashViewListener listener);

    public abstract void loadSplash(TextView skipView, Class<?> targetClass, boolean autoJump,
                                    SplashViewListener listener);

    public abstract void showSplash(ViewGroup container);

    public abstract void getSpot(SpotViewListener listener);

    public abstract void loadSpot(SpotViewListener listener);

    public abstract void showSpot(SpotViewListener listener);

    @SuppressWarnings("rawtypes")
    public abstract void getNative(NativeListener listener, NativeAdStatusChangeListener statusChangeListener);

    public abstract void getDraw(DrawViewListener listener);

    public abstract void loadContent(ContentViewListener listener);

    public abstract void onResume();

    public abstract void onPause();

    /**
     * The source is done: it keeps no listener.
     */
    public void onDestroy() {
        // Only the splash listener is cleared; the managers and the activity stay.
        splashListener = null;
    }
}
