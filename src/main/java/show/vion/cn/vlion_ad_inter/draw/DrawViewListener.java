package show.vion.cn.vlion_ad_inter.draw;

import java.util.List;

import show.vion.cn.vlion_ad_inter.javabean.NativeDrawAd;

/**
 * The host's listener for draw (full-screen video feed) ads.
 */
public interface DrawViewListener {
    /**
     * One load can return several ads in a single list.
     */
    void onNativeExpressAdLoad(String adId, List<NativeDrawAd> ads);

    void onRequestFailed(String adId, int code, String message);
}
