package cn.evvitra.ad.game.callback;

import android.view.ViewGroup;

import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * What a game ad network adapter does: banner, spot, splash and native ads in the game screen.
 */
public interface EvvitraGameViewBaseUtils {
    void getBannerView(ViewGroup container, BannerViewListener listener);

    void getSpot(ViewGroup container, SpotViewListener listener);

    void getSplash(ViewGroup container, SplashViewListener listener);

    /**
     * No container is given: the ad's view comes back in onNativeRequestSuccess for the caller to
     * place.
     */
    void getNative(EvvitraNativeAdCallBack callBack);

    void onResume();

    void onPause();

    void onDestroy();
}
