package cn.evvitra.ad.adapter.base;

import java.util.List;

import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * Fires a source's tracking addresses and tells a manager when its list of sources is used up.
 */
public class TrackingReporter {

    /**
     * Fires each address; with a touch tracker, its click position fills the address first.
     */
    public static void report(NativeTouchTracker tracker, List<String> urls) {
        // A null list fires nothing.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // Without a tracker each address is fired as given.
            AdRequester.sendRequest(tracker == null ? url : tracker.processUrl(url));
        }
    }

    /**
     * True once sdkSum sources of the list have been tried.
     */
    public static boolean isLastRequest(List<MulAdData.DataBean> sources, int sdkSum) {
        // A null list counts as used up; with 3 sources, sdkSum 3 gives true and sdkSum 2 gives
        // false.
        return sources == null || sdkSum >= sources.size();
    }
}
