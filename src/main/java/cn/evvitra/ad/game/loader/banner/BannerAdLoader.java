/*
 * Keeps at most one game banner alive in the process. Each load destroys the previous adapter,
 * asks GameAdViews for one that matches the page's network, and loads it into the stored container
 * at the stored size. setSize and setContainer must come before load, since load reads those
 * fields.
 */
package cn.evvitra.ad.game.loader.banner;

import android.app.Activity;
import android.view.ViewGroup;

import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.game.loader.GameAdViews;
import cn.evvitra.ad.view2.BaseAdView;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;

/**
 * Shows a game page's banner on the network that the page names.
 */
public class BannerAdLoader {
    private static BannerAdLoader instance;

    /**
     * Zero until setSize is called; passed to loadBanner unchanged.
     */
    private int width;
    private int height;
    private ViewGroup container;
    private BaseAdView adView;

    public static synchronized BannerAdLoader getInstance() {
        if (instance == null) {
            instance = new BannerAdLoader();
        }
        return instance;
    }

    public BannerAdLoader setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public BannerAdLoader setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public BannerAdLoader load(Activity activity, GameAdJavaBean ad, BannerViewListener listener) {
        release();
        adView = GameAdViews.create(activity, ad);
        if (adView == null) {
            // For an unknown network the listener hears the failure, with code 102, before load
            // returns, so the listener must not be null.
            listener.onRequestFailed(ad.getTagid(), GameAdViews.UNKNOWN_NETWORK, "unknown network " + ad.getVsdk());
        } else {
            adView.loadBanner(container, width, height, listener);
        }
        return this;
    }

    public void release() {
        if (adView != null) {
            adView.onDestroy();
            adView = null;
        }
    }
}
