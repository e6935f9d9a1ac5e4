package mobi.android;

import android.content.Context;
import android.util.Log;

import mobi.android.dsp.config.AdConfigOption;

/**
 * Stand-in for the ZYT ad network client: it keeps the options it was started with.
 */
public class ZYTSDK {
    private static AdConfigOption option;

    public static void init(Context context, AdConfigOption option) {
        ZYTSDK.option = option;
        Log.i("ZYTSDK", "init appId:" + option.appId + " host:" + option.adHost);
    }

    /** The options of the last start, or null before any. */
    public static AdConfigOption getOption() {
        return option;
    }
}
