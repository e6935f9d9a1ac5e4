/*
 * Receives a game reward video's lifecycle events: request failure and load, then play, click,
 * finish, reward verification, close and install.
 */
package cn.evvitra.ad.game.inter;

public interface EvvitraRewardVideoAdCallBack {
    void onRewardVideoRequestFailed();

    void onRewardVideoLoadVideo();

    void onRewardVideoPlayStart();

    void onRewardVideoPlayFailed();

    void onRewardVideoClicked();

    void onRewardVideoFinish();

    void onRewardVideoVerify();

    void onRewardVideoClosed();

    void onRewardVideoInstalled();
}
