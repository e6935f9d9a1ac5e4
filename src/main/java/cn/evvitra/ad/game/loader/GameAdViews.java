package cn.evvitra.ad.game.loader;

import android.app.Activity;

import cn.evvitra.ad.adapter.BannerAdapter;
import cn.evvitra.ad.adapter.RewardVideoAdapter;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.gdt.GdtAdapter;
import cn.evvitra.ad.gdt.GdtRewardAdapter;
import cn.evvitra.ad.ks.KsNativeAdapter;
import cn.evvitra.ad.ks.KsRewardAdapter;
import cn.evvitra.ad.view2.AdAdapterBase;
import cn.evvitra.ad.view2.BaseAdView;

/**
 * Picks the game ad adapter for the network that a game page names in vsdk (the ad server's
 * sdkid: 87 GDT, 145 Kuaishou, 88 and 109 Pangle); null for a network the game module lacks.
 */
public class GameAdViews {
    /** Code of a game ad on a network that the game module lacks. */
    public static final int UNKNOWN_NETWORK = 102;

    public static BaseAdView create(Activity activity, GameAdJavaBean ad) {
        // String.valueOf turns a null vsdk into "null", which falls to default; a switch on a null
        // string would throw.
        switch (String.valueOf(ad.getVsdk())) {
            case "87":
                return new GdtAdapter(activity, ad.getTagid(), ad.getAppid());
            case "145":
                return new KsNativeAdapter(activity, ad.getTagid(), ad.getAppid());
            // 88 and 109 both use the Pangle adapter, which takes no app id.
            case "88":
            case "109":
                return new BannerAdapter(activity, ad.getTagid());
            default:
                return null;
        }
    }

    /**
     * Same network codes as create, mapped to reward video adapters; keep both switches in step.
     */
    public static AdAdapterBase createVideo(Activity activity, GameAdJavaBean ad) {
        switch (String.valueOf(ad.getVsdk())) {
            case "87":
                return new GdtRewardAdapter(activity, ad.getTagid(), ad.getAppid());
            case "145":
                return new KsRewardAdapter(activity, ad.getTagid(), ad.getAppid());
            case "88":
            case "109":
                return new RewardVideoAdapter(activity, ad.getTagid());
            default:
                return null;
        }
    }
}
