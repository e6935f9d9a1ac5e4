package mobi.android.dsp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import standin.StandIns;

/**
 * Stand-in for the ZYT ad network client: what its ads share. A load answers on the main thread:
 * loaded, or the network's no-fill error for a blank ad unit (empty or spaces). An ad shows as a plain solid-colour
 * view with its title, and a tap on it is a click.
 */
abstract class StandInAd {
    static final String NO_FILL = "no fill";

    String adUnit;

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    abstract AdListener listener();

    public void load() {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(adUnit)) {
                    listener().onError(NO_FILL);
                } else {
                    loaded();
                }
            }
        });
    }

    void loaded() {
        listener().onAdLoaded();
    }

    public String getAdTitle() {
        return "ZYT ad " + adUnit;
    }

    TextView view(Context context, int colour) {
        return StandIns.view(context, colour, getAdTitle(), new Runnable() {
            @Override
            public void run() {
                listener().onAdClicked();
            }
        });
    }

    void clickable(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener().onAdClicked();
            }
        });
    }
}
