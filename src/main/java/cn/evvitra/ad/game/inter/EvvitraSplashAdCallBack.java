/*
 * Receives a game splash's events; a successful request carries the splash view itself.
 */
package cn.evvitra.ad.game.inter;

import android.view.View;

public interface EvvitraSplashAdCallBack {
    void onSplashRequestSuccess(View splashView);

    void onSplashRequestFailed();

    void onSplashShowSuccess();

    void onSplashClicked();

    void onSplashClosed();

    void onSplashToActivity();

    void onSplashInstalled();
}
