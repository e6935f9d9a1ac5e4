package cn.evvitra.ad.game.loader.splash;

import android.app.Activity;
import android.view.ViewGroup;

import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.game.loader.GameAdViews;
import cn.evvitra.ad.view2.BaseAdView;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

/**
 * Shows a splash inside a game screen, on the network that the page names; the game screen stays,
 * so no target screen follows it.
 */
public class SplashAdLoader {
    private static SplashAdLoader instance;

    private boolean allowSkip = true;
    private ViewGroup container;
    private BaseAdView adView;

    public static synchronized SplashAdLoader getInstance() {
        if (instance == null) {
            instance = new SplashAdLoader();
        }
        return instance;
    }

    /** Whether the player may leave the splash before its time is over. */
    public SplashAdLoader setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
        return this;
    }

    public boolean isAllowSkip() {
        return allowSkip;
    }

    public SplashAdLoader setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public SplashAdLoader load(Activity activity, GameAdJavaBean ad, SplashViewListener listener) {
        // Only one splash is held: the previous one is destroyed first.
        release();
        adView = GameAdViews.create(activity, ad);
        if (adView == null) {
            // Reported before load returns, with the tag id as ad id and code 102.
            listener.onRequestFailed(ad.getTagid(), GameAdViews.UNKNOWN_NETWORK, "unknown network " + ad.getVsdk());
        } else {
            // Width and height are read now: a container not yet laid out gives 0, and a null
            // container gives 0 by 0.
            adView.loadSplash(container, container == null ? 0 : container.getWidth(),
                    container == null ? 0 : container.getHeight(), null, false, listener);
        }
        return this;
    }

    /** The game screen is in front again: a splash whose time ran out meanwhile closes now. */
    public void show() {
        if (adView != null) {
            adView.onResume();
        }
    }

    /**
     * Call when the game screen goes away; show() does nothing once released.
     */
    public void release() {
        if (adView != null) {
            adView.onDestroy();
            adView = null;
        }
    }
}
