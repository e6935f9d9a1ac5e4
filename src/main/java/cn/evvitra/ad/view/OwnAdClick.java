package cn.evvitra.ad.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.mediation.EvvitraAdAdapter;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.utils.AdLogger;
import cn.evvitra.ad.utils.download.DownloadUtils2;
import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;

/**
 * What a tap on an own creative does: its click tracking, then its deep link when an app takes it,
 * else its landing page (a web link opens in the SDK's web screen) or, for a download ad, the APK
 * download.
 */
public class OwnAdClick {

    public static void open(Context context, BaseData<?> data, NativeTouchTracker tracker) {
        TrackingReporter.report(tracker, data.getClk_tracking());
        String deeplink = data.getDeeplink();
        if (!TextUtils.isEmpty(deeplink) && EvvitraAdAdapter.isIntentResolvable(context, deeplink)) {
            TrackingReporter.report(null, data.getDp_tracking());
            AdLogger.openUri(context, deeplink);
            return;
        }
        String ldp = tracker == null ? data.getLdp() : tracker.processUrl(data.getLdp());
        if (TextUtils.isEmpty(ldp)) {
            return;
        }
        if (data.getInteract_type() == 1) {
            DownloadUtils2.startDownload(context, EvvitraAdAdapter.buildConvAdRequest(ldp, data));
        } else if (ldp.startsWith("http://") || ldp.startsWith("https://")) {
            context.startActivity(new Intent(context, EvviTraWebViewActivity.class).putExtra("ldp", ldp)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            AdLogger.openUri(context, ldp);
        }
    }
}
