package mobi.android.dsp;

import android.view.View;

/**
 * Stand-in for the ZYT ad network client: the callbacks of one ad.
 */
public interface AdListener {
    void onAdLoaded();

    void onError(String error);

    void onShow(View view);

    void onAdClicked();

    void onClose();
}
