package mobi.android.dsp;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ZYT ad network client: what its ads share. A load answers on the main thread:
 * loaded, or the network's no-fill error for a blank ad unit (empty or spaces). An ad shows as a plain solid-colour
 * view with its title, and a tap on it is a click.
 */
abstract class StandInAd {
    static final String NO_FILL = "no fill";
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    String adUnit;

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    abstract AdListener listener();

    public void load() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnit) || adUnit.trim().isEmpty()) {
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
        TextView view = new TextView(context);
        view.setBackgroundColor(colour);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText(getAdTitle());
        clickable(view);
        return view;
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
