/*
 * Receives a game native ad's events; a successful request hands over the ad view for the host to
 * place.
 */
package cn.evvitra.ad.game.inter;

import android.view.View;

public interface EvvitraNativeAdCallBack {
    void onNativeRequestSuccess(View view);

    void onNativeRequestFailed();

    void onNativeShowSuccess();

    void onNativeShowFailed();

    void onNativeClicked();

    void onNativeClosed();

    void onNativeInstalled();
}
