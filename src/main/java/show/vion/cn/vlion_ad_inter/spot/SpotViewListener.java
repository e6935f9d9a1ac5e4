/*
 * Callbacks an interstitial sends to the host, each keyed by ad id; a request success also passes
 * the ad's width, height and a closeSize value.
 */
package show.vion.cn.vlion_ad_inter.spot;

/**
 * The host's listener for an interstitial (spot).
 */
public interface SpotViewListener {
    void onRequestSuccess(String adId, int width, int height, int closeSize);

    void onRequestFailed(String adId, int code, String message);

    void onShowSuccess(String adId);

    void onShowFailed(String adId, int code, String message);

    void onSpotClicked(String adId);

    void onSpotClosed(String adId);
}
