package mobi.android.dsp;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ZYT ad network client's banner.
 */
public class BannerAd extends StandInAd {
    private final Activity activity;
    private AdListener adListener;

    public BannerAd(Activity activity) {
        this.activity = activity;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    AdListener listener() {
        return adListener;
    }

    public void show(ViewGroup parent) {
        View view = view(activity, Color.rgb(0, 128, 64));
        parent.addView(view);
        adListener.onShow(view);
    }
}
