/*
 * Keeps at most one game interstitial alive in the process. Each load destroys the previous
 * adapter, gets a new one from GameAdViews for the page's network, and loads it with the stored
 * container and size. setSize and setContainer must be called before load.
 */
package cn.evvitra.ad.game.loader.spot;

import android.app.Activity;
import android.view.ViewGroup;

import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.game.loader.GameAdViews;
import cn.evvitra.ad.view2.BaseAdView;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * Shows a game page's interstitial on the network that the page names.
 */
public class SpotAdLoader {
    private static SpotAdLoader instance;

    private int width;
    private int height;
    /**
     * Kept by the singleton until replaced; release detaches it from the adapter before destroying
     * the adapter.
     */
    private ViewGroup container;
    private BaseAdView adView;

    public static synchronized SpotAdLoader getInstance() {
        if (instance == null) {
            instance = new SpotAdLoader();
        }
        return instance;
    }

    public SpotAdLoader setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public SpotAdLoader setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public SpotAdLoader load(Activity activity, GameAdJavaBean ad, SpotViewListener listener) {
        release();
        adView = GameAdViews.create(activity, ad);
        if (adView == null) {
            // An unknown network is reported with code 102 before load returns, so the listener
            // must not be null.
            listener.onRequestFailed(ad.getTagid(), GameAdViews.UNKNOWN_NETWORK, "unknown network " + ad.getVsdk());
        } else {
            adView.loadSpot(container, width, height, listener);
        }
        return this;
    }

    public void release() {
        if (adView != null) {
            // The interstitial has its own window; the container is the game screen, which stays.
            adView.container = null;
            adView.onDestroy();
            adView = null;
        }
    }
}
