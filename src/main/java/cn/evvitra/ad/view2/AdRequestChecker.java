/*
 * Validates a game ad request before it is made. Each overload returns true for an invalid request
 * and, only then, calls the given listener's failure method. The checks run in the order activity,
 * ad id, container, so the listener hears only the first problem found. Failures are reported
 * under adCode followed by appId, with code INVALID_REQUEST. The native overload skips the
 * container check, and its callback gets no reason.
 */
package cn.evvitra.ad.view2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * A game ad request needs an activity, an ad id and, but for native ads, a container; a request
 * without them fails at once.
 */
public class AdRequestChecker {
    /** Code of a request that lacks what it needs. */
    public static final int INVALID_REQUEST = 10;

    private static String problem(String appId, Activity activity) {
        if (activity == null) {
            return "activity is null";
        }
        // TextUtils.isEmpty treats null as empty as well.
        return TextUtils.isEmpty(appId) ? "ad id is empty" : null;
    }

    private static String problem(String appId, Activity activity, ViewGroup container) {
        String problem = problem(appId, activity);
        // The container is checked only after the activity and id pass, so an earlier problem
        // wins.
        return problem == null && container == null ? "container is null" : problem;
    }

    public static boolean isInvalidRequest(String appId, Activity activity, String adCode, ViewGroup container,
                                           BannerViewListener listener) {
        String problem = problem(appId, activity, container);
        if (problem != null && listener != null) {
            // For example, adCode "B" with appId "123" fails under the id "B123".
            listener.onRequestFailed(adCode + appId, INVALID_REQUEST, problem);
        }
        // Returns true even with a null listener, so the caller stops the request either way.
        return problem != null;
    }

    public static boolean isInvalidRequest(String appId, Activity activity, String adCode, ViewGroup container,
                                           SpotViewListener listener) {
        String problem = problem(appId, activity, container);
        if (problem != null && listener != null) {
            listener.onRequestFailed(adCode + appId, INVALID_REQUEST, problem);
        }
        return problem != null;
    }

    public static boolean isInvalidRequest(String appId, Activity activity, String adCode, ViewGroup container,
                                           SplashViewListener listener) {
        String problem = problem(appId, activity, container);
        if (problem != null && listener != null) {
            listener.onRequestFailed(adCode + appId, INVALID_REQUEST, problem);
        }
        return problem != null;
    }

    public static boolean isInvalidRequest(String appId, Activity activity, String adCode,
                                           EvvitraNativeAdCallBack callBack) {
        String problem = problem(appId, activity);
        if (problem != null && callBack != null) {
            callBack.onNativeRequestFailed();
        }
        return problem != null;
    }
}
