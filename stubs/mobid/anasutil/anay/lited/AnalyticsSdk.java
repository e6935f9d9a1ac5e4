package mobid.anasutil.anay.lited;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service: it logs each event it gets, with its values, under the tag
 * "AnalyticsSdk". Its upload switch is on unless a test turns it off.
 */
public class AnalyticsSdk {
    private static boolean uploadInstallAndAds = true;

    public static boolean isUploadInstallAndAds() {
        return uploadInstallAndAds;
    }

    public static void setUploadInstallAndAds(boolean upload) {
        uploadInstallAndAds = upload;
    }

    public static void sendEvent(String event, Map<String, String> values) {
        Log.i("AnalyticsSdk", event + " " + values);
    }
}
