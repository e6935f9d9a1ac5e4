/*
 * Keeps at most one game reward video in the process. load replaces it with an adapter from
 * GameAdViews.createVideo; the host then waits for the listener or polls isLoaded, and calls show.
 */
package cn.evvitra.ad.game.loader.video;

import android.app.Activity;

import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.game.loader.GameAdViews;
import cn.evvitra.ad.view2.AdAdapterBase;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * Loads a game page's reward video on the network that the page names, and shows it when loaded.
 */
public class RewardVideoAdLoader {
    private static RewardVideoAdLoader instance;

    private int width;
    private int height;
    /**
     * Null before the first load, after release, and after a load for an unknown network.
     */
    private AdAdapterBase video;

    public static synchronized RewardVideoAdLoader getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdLoader();
        }
        return instance;
    }

    public RewardVideoAdLoader setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RewardVideoAdLoader load(Activity activity, GameAdJavaBean ad, VideoViewListener listener) {
        release();
        video = GameAdViews.createVideo(activity, ad);
        if (video == null) {
            listener.onRequestFailed(ad.getTagid(), GameAdViews.UNKNOWN_NETWORK, "unknown network " + ad.getVsdk());
        } else {
            video.load(listener, width, height);
        }
        return this;
    }

    public boolean isLoaded() {
        // False whenever no adapter is held; otherwise the adapter decides.
        return video != null && video.isReady();
    }

    public void show() {
        // Does nothing, and calls no listener, when no video is held.
        if (video != null) {
            video.onShow();
        }
    }

    public void release() {
        if (video != null) {
            video.onDestroy();
            video = null;
        }
    }
}
