/*
 * Receives a game interstitial's show, failure, click, close and install events.
 */
package cn.evvitra.ad.game.inter;

public interface EvvitraSpotAdCallBack {
    void onSpotShowSuccess();

    void onSpotShowFailed();

    void onSpotClicked();

    void onSpotClosed();

    void onSpotInstalled();
}
