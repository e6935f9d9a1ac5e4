/*
 * Callbacks a reward video sends to the host, keyed by ad id, from load through play start,
 * finish, reward check, click and close; failures add a code.
 */
package show.vion.cn.vlion_ad_inter.video;

/**
 * The host's listener for a reward video.
 */
public interface VideoViewListener {
    void onLoadVideo(String adId);

    void onRequestFailed(String adId, int code, String message);

    void onVideoPlayStart(String adId);

    void onVideoPlayFailed(String adId, int code, String message);

    void onVideoClicked(String adId);

    void onVideoFinish(String adId);

    void onRewardVerify(String adId);

    void onVideoClosed(String adId);
}
