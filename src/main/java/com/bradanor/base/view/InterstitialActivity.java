/*
 * show parks the ad view in a static field and starts this activity. onCreate takes the view, puts
 * it in its own content and marks the ad opened. onDestroy detaches the view and tells the
 * original listener that the ad closed.
 */
package com.bradanor.base.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradanor.base.ZCAdView;
import com.bradanor.base.callback.AdEventListener;
import com.bradanor.base.core.RequestHolder;
import com.bradanor.base.utils.Utils;

/**
 * Shows an interstitial's HTML view full screen; the ad closes with the screen.
 */
public class InterstitialActivity extends Activity {
    private static ZCAdView pending;
    private ZCAdView adView;

    public static void show(ZCAdView adView) {
        pending = adView;
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the view's context is not an
        // Activity.
        adView.getContext().startActivity(new Intent(adView.getContext(), InterstitialActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adView = pending;
        // Clearing pending means a recreated activity finds nothing and finishes instead of
        // reusing the view.
        pending = null;
        if (adView == null) {
            finish();
            return;
        }
        // The view leaves its old parent first, because setContentView rejects a view that already
        // has a parent.
        Utils.removeFromParent(adView);
        setContentView(adView);
        adView.setHostActivity(this);
        adView.getHolder().setAdOpened(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.setHostActivity(null);
            RequestHolder holder = adView.getHolder();
            AdEventListener listener = holder.getOriginalClientEventListener();
            if (listener != null) {
                listener.onAdClosed(holder.getCTNative());
            }
        }
    }
}
