/*
 * Each load posts one task that answers with NO_FILL for a position id of 0 or less; feed and draw
 * loads then give max(1, adNum) ads, a reward video load exactly one, and a content page is built
 * at once.
 */
package com.kwad.sdk.export.i;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/**
 * Stand-in for Kuaishou's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a position id of 0 or less, and a tap for the click.
 */
public interface IAdRequestManager {
    int NO_FILL = 40003;

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    void loadFeedAd(AdScene scene, FeedAdListener listener);

    void loadDrawAd(AdScene scene, DrawAdListener listener);

    void loadRewardVideoAd(AdScene scene, RewardVideoAdListener listener);

    KsContentPage loadContentPage(AdScene scene);

    /** Answers each request on the main thread. */
    class StandIn implements IAdRequestManager {
        @Override
        public void loadFeedAd(final AdScene scene, final FeedAdListener listener) {
            StandIns.post(new Runnable() {
                @Override
                public void run() {
                    if (scene.posId <= 0) {
                        listener.onError(NO_FILL, "no ad");
                        return;
                    }
                    List<KsFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                        ads.add(new KsFeedAd(scene.posId));
                    }
                    listener.onFeedAdLoad(ads);
                }
            });
        }

        @Override
        public void loadDrawAd(final AdScene scene, final DrawAdListener listener) {
            StandIns.post(new Runnable() {
                @Override
                public void run() {
                    if (scene.posId <= 0) {
                        listener.onError(NO_FILL, "no ad");
                        return;
                    }
                    List<KsDrawAd> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                        ads.add(new KsDrawAd(scene.posId));
                    }
                    listener.onDrawAdLoad(ads);
                }
            });
        }

        @Override
        public void loadRewardVideoAd(final AdScene scene, final RewardVideoAdListener listener) {
            StandIns.post(new Runnable() {
                @Override
                public void run() {
                    if (scene.posId <= 0) {
                        listener.onError(NO_FILL, "no ad");
                        return;
                    }
                    List<KsRewardVideoAd> ads = new ArrayList<>();
                    ads.add(new KsRewardVideoAd(scene.posId));
                    listener.onRewardVideoAdLoad(ads);
                }
            });
        }

        @Override
        public KsContentPage loadContentPage(AdScene scene) {
            return new KsContentPage(scene.posId);
        }
    }
}
