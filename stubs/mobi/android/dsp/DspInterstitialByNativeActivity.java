package mobi.android.dsp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the ZYT ad network client's full-screen ad screen: it shows the ad that was last
 * handed to it, and tells that ad's listener when it closes.
 */
public class DspInterstitialByNativeActivity extends Activity {
    interface Shown {
        View view(Context activity);

        void closed();
    }

    static Shown pending;
    private Shown shown;

    public static void show(Activity activity, final NativeAd nativeAd, final AdListener showListener) {
        pending = new Shown() {
            @Override
            public View view(Context activity) {
                View view = nativeAd.view(activity, Color.rgb(160, 64, 0));
                nativeAd.getAdListener().onShow(view);
                return view;
            }

            @Override
            public void closed() {
                showListener.onClose();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = pending;
        pending = null;
        if (shown == null) {
            finish();
            return;
        }
        setContentView(shown.view(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shown != null) {
            shown.closed();
        }
    }
}
