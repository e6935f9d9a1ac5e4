package show.vion.cn.vlion_ad_inter.vlionnative;

/**
 * The host's listener for a native ad; T is the ad's data (NativeFeedsData).
 */
public interface NativeListener<T> {
    /**
     * Success hands over the ad's data; show and exposure calls for it follow later, by ad id.
     */
    void onRequestSuccess(String adId, T data);

    void onRequestFailed(String adId, int code, String message);

    void onShowSuccess(String adId);

    void onShowFailed(String adId, int code, String message);

    void onClick(String adId);

    void onExposure(String adId);
}
