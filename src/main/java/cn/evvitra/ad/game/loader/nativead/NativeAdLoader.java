/*
 * Keeps at most one game native ad alive in the process. Each load destroys the previous adapter
 * and loads a new one from GameAdViews at the size set earlier by setSize.
 */
package cn.evvitra.ad.game.loader.nativead;

import android.app.Activity;

import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.game.loader.GameAdViews;
import cn.evvitra.ad.view2.BaseAdView;

/**
 * Loads a game page's native ad on the network that the page names; its view comes back in
 * onNativeRequestSuccess.
 */
public class NativeAdLoader {
    private static NativeAdLoader instance;

    /**
     * Zero until setSize is called; a load before then asks for a zero size.
     */
    private int width;
    private int height;
    private BaseAdView adView;

    public static synchronized NativeAdLoader getInstance() {
        if (instance == null) {
            instance = new NativeAdLoader();
        }
        return instance;
    }

    public NativeAdLoader setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public NativeAdLoader load(Activity activity, GameAdJavaBean ad, EvvitraNativeAdCallBack callBack) {
        release();
        adView = GameAdViews.create(activity, ad);
        if (adView == null) {
            // An unknown network fails synchronously, before load returns, and without a code or
            // message.
            callBack.onNativeRequestFailed();
        } else {
            adView.loadNative(width, height, callBack);
        }
        return this;
    }

    /**
     * A second call does nothing, because adView is cleared after onDestroy.
     */
    public void release() {
        if (adView != null) {
            adView.onDestroy();
            adView = null;
        }
    }
}
