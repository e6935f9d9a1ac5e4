/*
 * Builds a snapshot of the host app once, from a context and the server-side app id; the getters
 * only return what was stored at creation.
 */
package cn.evvitra.ad.core;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The host app: its id on the ad server, package and version.
 */
public class AppInfo {
    private String appid;
    private String packageName;
    private String versionName;

    public static AppInfo newInstance(Context context, String appid) {
        AppInfo info = new AppInfo();
        info.appid = appid;
        info.packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(info.packageName, 0);
            info.versionName = packageInfo.versionName;
        } catch (Exception e) {
            info.versionName = "";
        }
        return info;
    }

    public String getAppid() {
        return appid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }
}
