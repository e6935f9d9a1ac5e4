package cn.evvitra.ad.view;

import android.content.Context;
import android.text.TextUtils;

import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.mediation.EvvitraAdAdapter;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;

/**
 * What a tap on an own creative does: its click tracking, then its landing page as the own native
 * ad opens it (the deep link when an app takes it, a web link in the SDK's web screen, or the APK
 * download).
 */
public class OwnAdClick {

    public static void open(Context context, BaseData<?> data, NativeTouchTracker tracker) {
        TrackingReporter.report(tracker, data.getClk_tracking());
        // Without a tracker the landing page is used as is. An empty one opens nothing, even when
        // a deep link is set.
        String ldp = tracker == null ? data.getLdp() : tracker.processUrl(data.getLdp());
        if (!TextUtils.isEmpty(ldp)) {
            EvvitraAdAdapter.openLandingPage(context, data.getDeeplink(), ldp, data, null);
        }
    }
}
