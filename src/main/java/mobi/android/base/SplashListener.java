/*
 * Splash ad callbacks: an error with slot id, dismissal, show, click.
 */
package mobi.android.base;

public interface SplashListener {
    void onError(String slotId, String error);

    void onAdDismiss();

    void onAdLoadedAndShow();

    void onAdClicked();
}
