/*
 * Receives a game banner's show, failure, click and install events.
 */
package cn.evvitra.ad.game.inter;

public interface EvvitraBannerAdCallBack {
    void onBannerShowSuccess();

    void onBannerShowFailed();

    void onBannerClicked();

    void onBannerInstalled();
}
