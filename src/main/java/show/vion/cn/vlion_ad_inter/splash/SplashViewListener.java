/*
 * Callbacks a splash ad sends to the host app, each keyed by ad id; both failure callbacks also
 * carry a numeric code and a message.
 */
package show.vion.cn.vlion_ad_inter.splash;

/**
 * The host's listener for a splash.
 */
public interface SplashViewListener {
    void onRequestSuccess(String adId, int width, int height);

    void onRequestFailed(String adId, int code, String message);

    void onShowSuccess(String adId);

    void onShowFailed(String adId, int code, String message);

    void onSplashClicked(String adId);

    void onSplashClosed(String adId);
}
