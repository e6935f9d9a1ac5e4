package com.kwad.sdk.export.i;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.StandIns;

/**
 * Stand-in for Kuaishou's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a position id of 0 or less, and a tap for the click.
 */
public class KsDrawAd {
    private final long posId;
    private AdInteractionListener listener;
    private View view;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    KsDrawAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The same full-screen view on every call; it is shown once it is attached to a window. */
    public View getDrawView(Context context) {
        if (view == null) {
            view = StandIns.view(context, Color.rgb(200, 60, 0), "Kuaishou draw " + posId, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            StandIns.onShown(view, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            });
        }
        return view;
    }
}
