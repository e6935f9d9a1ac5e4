package show.vion.cn.vlion_ad_inter.banner;

/**
 * The host's listener for a banner; every id is the source's tag and slot.
 */
public interface BannerViewListener {
    /**
     * Request and show have separate success and failure callbacks. Failures carry a code and a
     * message.
     */
    void onRequestSuccess(String adId, int width, int height);

    void onRequestFailed(String adId, int code, String message);

    void onShowSuccess(String adId);

    void onShowFailed(String adId, int code, String message);

    void onBannerClicked(String adId);

    void onExposure(String adId);

    void onBannerClose(String adId);
}
