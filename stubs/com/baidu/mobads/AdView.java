package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import standin.StandIns;

/**
 * Stand-in for Baidu's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank ad place id, and a tap for the click.
 */
public class AdView extends RelativeLayout {
    private final String adPlaceId;
    private AdViewListener listener;

    /** The banner loads as soon as it is made. */
    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    public void setAppSid(Context context, String appSid) {
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    private void load() {
        if (listener == null) {
            return;
        }
        if (StandIns.blank(adPlaceId)) {
            listener.onAdFailed("no fill");
            return;
        }
        addView(StandIns.view(getContext(), Color.rgb(40, 80, 200), "Baidu banner " + adPlaceId, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick(new JSONObject());
            }
        }));
        listener.onAdReady(this);
        listener.onAdShow(new JSONObject());
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
