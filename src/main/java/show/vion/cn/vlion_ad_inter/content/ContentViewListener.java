package show.vion.cn.vlion_ad_inter.content;

import android.support.v4.app.Fragment;

/**
 * The host's listener for a content page.
 */
public interface ContentViewListener {
    /**
     * On success the host gets a Fragment to place.
     */
    void onContentViewLoad(Fragment fragment);

    void onRequestFailed(String adId, int code, String message);
}
