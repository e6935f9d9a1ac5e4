/*
 * Gathers ad metadata in two maps and turns activity launches and click events into analytics
 * reports. init registers lifecycle callbacks on the application of ComponentHolder's activity.
 * When a created activity's simple class name is in activityNames, setActivity starts a background
 * thread that calls reportEvent for an impression. reportEvent sends pendingInfo under its stored
 * action and, when that action is the impression event, moves the data into lastInfo, where a
 * later click event reports it and then clears both maps. No method here puts entries into the
 * package-visible pendingInfo.
 */
package com.ads.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.android.base.ComponentHolder;

import mobid.anasutil.anay.lited.AnalyticsSdk;

/**
 * 存储广告信息和上报的数据中心
 */
@LocalLogTag("AdInfoCenter")
public class AdInfoCenter {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AdInfoCenter instance;
    //待上报的广告信息
    Map<String, String> pendingInfo = new HashMap<>();
    //上一次上报的广告信息
    private Map<String, String> lastInfo = new HashMap<>();
    private Context context;
    private Activity activity;

    /**
     * Static tables filled by the constructor; activityNames is the filter used in
     * onActivityCreated, and networkActivities is not read in this class.
     */
    public static final List<String> activityNames = new ArrayList<>();
    public static final Map<String, String> networkActivities = new HashMap<>();

    public AdInfoCenter() {
        activityNames.add("AudienceNetworkActivity");
        activityNames.add("AdActivity");
        activityNames.add("AppLovinInterstitialActivity");

        networkActivities.put("facebook", "AudienceNetworkActivity");
        networkActivities.put("admob", "AdActivity");
        networkActivities.put("applovin", "AppLovinInterstitialActivity");
    }

    /**
     * Stores the activity, then reports an impression off the main thread only when AnalyticsSdk
     * allows install and ad uploads; otherwise it sends a function_close event instead. A null
     * activity throws at the log line before any check.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        LocalLog.d("setActivity name: " + activity.getClass().getSimpleName());
        if (!AnalyticsSdk.isUploadInstallAndAds()) {
            LocalLog.d("reportAdInfos failed, function close");
            AdReporter.reportEvent("function_close");
            return;
        }
        // The lock covers only creating and starting the thread; reportEvent itself runs outside
        // it.
        synchronized (this) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String name = activity.getClass().getSimpleName();
                        // 所有页面都按展示上报
                        switch (name) {
                            case "AudienceNetworkActivity":
                            case "AdActivity":
                            case "AppLovinInterstitialActivity":
                            // All cases fall through to the same call, so every activity name
                            // leads to an impression report.
                            default:
                                reportEvent("ares_med_impression");
                        }

                    } catch (Exception e) {
                        // An exception during reporting, such as a missing action entry, is
                        // printed and the thread ends.
                        e.printStackTrace();
                    }

                }
            }).start();
        }

    }

    /**
     * Lazily creates the single shared instance.
     */
    public static AdInfoCenter getInstance() {
        if (instance == null) {
            synchronized (AdInfoCenter.class) {
                if (instance == null) {
                    instance = new AdInfoCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before reportEvent, because buildReportParams needs the stored context. When
     * ComponentHolder has no activity, registration is skipped without a log line, and no
     * lifecycle-driven impression is reported.
     */
    public void init(Context context) {
        this.context = context;
        Activity activity = ComponentHolder.getNoDisplayActivity();
        if (activity != null) {
            LocalLog.d("registerActivityLifecycleCallbacks");
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Only onActivityCreated acts; the other callbacks just log.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LocalLog.d("onActivityCreated, name: " + activity.getClass().getSimpleName());
            // Matches the simple class name exactly, so an activity whose name is not in the list
            // is never reported.
            if(activityNames.contains(activity.getClass().getSimpleName())) {
                setActivity(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LocalLog.d("onActivityStarted, name: " + activity.getClass().getSimpleName());

        }

        @Override
        public void onActivityResumed(Activity activity) {
            LocalLog.d("onActivityResumed, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LocalLog.d("onActivityPaused, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LocalLog.d("onActivityStopped, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LocalLog.d("onActivitySaveInstanceState, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LocalLog.d("onActivityDestroyed, name: " + activity.getClass().getSimpleName());
        }
    };

    /**
     * Handles two events on their own: a click reports lastInfo, the data of the last reported
     * impression, and an impression reports pendingInfo. Any other event name does nothing.
     */
    public void reportEvent(String event) {

        // The click branch needs an earlier impression saved in lastInfo. After it reports, both
        // maps are cleared, so one impression yields at most one click report.
        if (lastInfo != null && !lastInfo.isEmpty() && event.equals("ares_med_click")) {
            LocalLog.d("reportData(click) now");
            Map<String, String> params = new HashMap<>();
            // Renames stored keys to report parameter names; a key that is absent puts a null
            // value.
            params.put("crttitle", lastInfo.get("title"));
            params.put("offer", lastInfo.get("package"));
            params.put("network", lastInfo.get("platform"));
            params.put("bidid", lastInfo.get("sessionid"));
            params.put("crttype", lastInfo.get("type"));
            Map<String, String> adArguments = AdUtils.buildReportParams(params, context);
            AdReporter.reportEventWithParams("ares_med_click", adArguments);
            lastInfo.clear();
            pendingInfo.clear();
        }

        // The size check holds back a map with one entry. For example, {title,
        // action=ares_med_impression} has two entries, so it is sent and then moved into lastInfo.
        if (pendingInfo != null && !pendingInfo.isEmpty() && pendingInfo.size() >= 2 && event.equals("ares_med_impression")) {
            LocalLog.d("reportData now");
            Map<String, String> params = new HashMap<>();
            params.put("crttitle", pendingInfo.get("title"));
            params.put("offer", pendingInfo.get("package"));
            params.put("network", pendingInfo.get("platform"));
            params.put("bidid", pendingInfo.get("sessionid"));
            params.put("crttype", pendingInfo.get("type"));
            Map<String, String> adArguments = AdUtils.buildReportParams(params, context);
            // The event name comes from the stored action, not from the argument, so the pending
            // data decides what gets reported.
            AdReporter.reportEventWithParams(pendingInfo.get("action"), adArguments);
            // Only an impression action promotes the data to lastInfo. Any other action leaves
            // pendingInfo in place, and it is sent again on the next impression event.
            if (pendingInfo.get("action").equals("ares_med_impression")) {
                lastInfo.clear();
                lastInfo.putAll(pendingInfo);
                pendingInfo.clear();
            }
        }
    }

    /**
     * Drops both pending and last data, so no later click or impression report uses them.
     */
    public void clearInfo() {
        pendingInfo.clear();
        lastInfo.clear();
    }
}
