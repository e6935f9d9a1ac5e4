/*
 * Implements every request method of AbstractAdAdapter as a failure with code NOT_AVAILABLE. Each
 * load path reports to the host listener only when its manager says the list is used up, and then
 * calls the manager's next-source method in every case. The two show methods report the failure at
 * once. The class stays abstract and adds nothing for resume or pause.
 */
package cn.evvitra.ad.adapter.base;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.moudle.splash.SplashManager;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * A source on a network that this SDK does not carry: every request fails, and the manager goes on
 * to its next source; only the last failure reaches the host.
 */
public abstract class UnavailableAdapter extends AbstractAdAdapter {
    /** Code of a source whose network this SDK does not carry. */
    public static final int NOT_AVAILABLE = 104;
    private static final String MESSAGE = "source not available";

    /**
     * Builds the id the host hears. For example, idPrefix "" and slotId "tt-1" give "tt-1".
     */
    private String adId() {
        return idPrefix + slotId;
    }

    @Override
    public void getBannerView(ViewGroup container, BannerViewListener listener) {
        // Get and show both pass to loadBannerView, so all three banner entries end in the same
        // failure path.
        loadBannerView(listener);
    }

    @Override
    public void loadBannerView(BannerViewListener listener) {
        // bannerManager is set only through loadBanner or loadAndShowBanner; reaching this line
        // without one of them throws a NullPointerException. The failure is reported before the
        // next source is asked for.
        if (bannerManager.isLastRequest() && listener != null) {
            listener.onRequestFailed(adId(), NOT_AVAILABLE, MESSAGE);
        }
        bannerManager.getBannerAdData();
    }

    @Override
    public void showBannerView(ViewGroup container, BannerViewListener listener) {
        loadBannerView(listener);
    }

    @Override
    public void getSplash(ViewGroup container, TextView skipView, Class<?> targetClass, boolean autoJump,
                          SplashViewListener listener) {
        loadSplash(skipView, targetClass, autoJump, listener);
    }

    @Override
    public void loadSplash(TextView skipView, Class<?> targetClass, boolean autoJump, SplashViewListener listener) {
        // Splash reads the SplashManager singleton rather than a kept manager field.
        if (SplashManager.getInstance().isLastRequest()) {
            if (listener != null) {
                listener.onRequestFailed(adId(), NOT_AVAILABLE, MESSAGE);
            }
            // On the last source, after the failure is reported, the host moves to its target
            // screen if autoJump was set.
            closeSplash();
        }
        SplashManager.getInstance().getSplashAdData();
    }

    @Override
    public void showSplash(ViewGroup container) {
        // Uses the listener kept by the splash load methods, not a parameter. It is null before a
        // load or after onDestroy.
        if (splashListener != null) {
            splashListener.onShowFailed(adId(), NOT_AVAILABLE, MESSAGE);
        }
    }

    @Override
    public void getSpot(SpotViewListener listener) {
        loadSpot(listener);
    }

    @Override
    public void loadSpot(SpotViewListener listener) {
        if (spotManager.isLastRequest() && listener != null) {
            listener.onRequestFailed(adId(), NOT_AVAILABLE, MESSAGE);
        }
        spotManager.getSpotAdData();
    }

    @Override
    public void showSpot(SpotViewListener listener) {
        // Fails at once, without checking spotManager's list.
        if (listener != null) {
            listener.onShowFailed(adId(), NOT_AVAILABLE, MESSAGE);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void getNative(NativeListener listener, NativeAdStatusChangeListener statusChangeListener) {
        // nativeManager is set by the native load method of the base class.
        if (nativeManager.isLastRequest() && listener != null) {
            listener.onRequestFailed(adId(), NOT_AVAILABLE, MESSAGE);
        }
        nativeManager.getNativeAdData();
    }

    @Override
    public void getDraw(DrawViewListener listener) {
        if (drawLoader.isLastRequest() && listener != null) {
            listener.onRequestFailed(adId(), NOT_AVAILABLE, MESSAGE);
        }
        // The draw manager asks for its next source through getNativeAdData.
        drawLoader.getNativeAdData();
    }

    @Override
    public void loadContent(ContentViewListener listener) {
        if (contentManager.isLastRequest() && listener != null) {
            listener.onRequestFailed(adId(), NOT_AVAILABLE, MESSAGE);
        }
        // The content manager asks for its next source through getBannerAdData.
        contentManager.getBannerAdData();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
