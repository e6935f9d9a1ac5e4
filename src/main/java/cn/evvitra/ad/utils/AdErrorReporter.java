/*
 * Offers one static method per listener kind. Each passes the ad id, code and message to that
 * listener's onRequestFailed when the listener is not null, and does nothing otherwise. Each call
 * is synchronous, so the listener runs on the caller's thread before the method returns.
 */
package cn.evvitra.ad.utils;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * Tells the host's listener, if any, that its request failed.
 */
public class AdErrorReporter {
    public static void report(String adId, int code, String message, SplashViewListener listener) {
        if (listener != null) {
            listener.onRequestFailed(adId, code, message);
        }
    }

    /**
     * The native listener type is generic, so it is taken raw here to accept any type argument.
     */
    @SuppressWarnings("rawtypes")
    public static void report(String adId, int code, String message, NativeListener listener) {
        if (listener != null) {
            listener.onRequestFailed(adId, code, message);
        }
    }

    public static void report(String adId, int code, String message, SpotViewListener listener) {
        if (listener != null) {
            listener.onRequestFailed(adId, code, message);
        }
    }

    public static void report(String adId, int code, String message, BannerViewListener listener) {
        if (listener != null) {
            listener.onRequestFailed(adId, code, message);
        }
    }

    public static void report(String adId, int code, String message, VideoViewListener listener) {
        if (listener != null) {
            listener.onRequestFailed(adId, code, message);
        }
    }

    /**
     * The draw and content methods have their own names. Because of this, a call to report with a
     * bare null listener is ambiguous among the five report overloads and does not compile unless
     * the null is cast to a listener type.
     */
    public static void reportDrawFailure(String adId, int code, String message, DrawViewListener listener) {
        if (listener != null) {
            listener.onRequestFailed(adId, code, message);
        }
    }

    public static void reportContentFailure(String adId, int code, String message, ContentViewListener listener) {
        if (listener != null) {
            listener.onRequestFailed(adId, code, message);
        }
    }
}
