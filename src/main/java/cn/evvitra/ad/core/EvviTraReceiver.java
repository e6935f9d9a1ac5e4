/*
 * Handles two broadcasts for downloaded app ads. When a download completes, it finds the stored
 * DownloadAd by download id, renames the APK after its package name, launches the system installer
 * and sends the ad's type-5 tracking URL. resolveApkPath also stores the ad under the key "data"
 * with its package name. When a matching package-added broadcast later arrives, the type-6
 * tracking URL is sent and that entry is removed.
 */
package cn.evvitra.ad.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.utils.DownloadStore;
import cn.evvitra.ad.utils.FileStorage;
import cn.evvitra.ad.utils.download.DownloadAd;

import java.io.File;

/**
 * 类的功能描述: 下载完成后安装apk，安装完成后上报广告事件
 */
public class EvviTraReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The lookup runs before the action is checked; -1 means the intent carried no download
        // id.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadAd downloadAd = (DownloadAd) DownloadStore.get(context, String.valueOf(id));
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            if (id == -1) {
                return;
            }
            String filePath = resolveApkPath(context, downloadAd);
            // An empty path means there is nothing to install, and the stored entry stays under
            // its id.
            if (TextUtils.isEmpty(filePath)) return;
            installApk(context, filePath);
            // The entry for this id is removed once the installer has been started, whatever the
            // user then does.
            DownloadStore.remove(context, String.valueOf(id));
            if (downloadAd != null && downloadAd.getTrackingUrlType5() != null) {
                AdRequester.sendRequest(downloadAd.getTrackingUrlType5());
            }
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            DownloadAd downloadAds = (DownloadAd) DownloadStore.get(context, "data");
            if (DownloadStore.get(context, "data") == null) {
                return;
            }
            String pkName = downloadAds.getPackageName();//系统安装app的包名
            // The package name comes from the intent's package: URI; for example,
            // package:com.example.app gives com.example.app.
            if (pkName.equals(intent.getData().getSchemeSpecificPart())) {
                if (downloadAds.getTrackingUrlType6() != null) {
                    AdRequester.sendRequest(downloadAds.getTrackingUrlType6());
                }
                DownloadStore.remove(context, "data");
            }
        }
    }

    private void installApk(Context context, String filePath) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
            install.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(install);
    }

    private String resolveApkPath(Context context, DownloadAd downloadAd) {
        String dirPath = FileStorage.getStorageDir(context);
        if (downloadAd == null || context.getPackageName() == null)
            return "";
        // Example: storage dir /s/ and apkName "a" give /s/a.apk. If the archive's package is
        // com.b, the file is renamed to /s/com.b.apk and that path is returned.
        String downPathName = dirPath + downloadAd.getApkName().concat(".apk");
        try {
            File downloadFile = new File(downPathName);
            if (downloadFile.exists()) {
                if (!downloadFile.isFile())
                    return "";
            } else {
                return "";
            }
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageArchiveInfo(downPathName, PackageManager.GET_ACTIVITIES);
            // An archive the PackageManager cannot read is still offered for install under its
            // original name. No "data" entry is stored for it, so no install event is sent later.
            if (packageInfo == null)
                return downPathName;
            String pkName = packageInfo.applicationInfo.packageName;
            downloadAd.setPackageName(pkName);
            DownloadStore.put(context, "data", downloadAd);
            String pgFileName = dirPath.concat(pkName).concat(".apk");
            File pkFile = new File(pgFileName);
            if (pkFile.exists()) {
                if (pkFile.isFile()) {
                    // If an older file with the package name cannot be deleted, the new download
                    // is deleted too, and the empty path cancels the install.
                    if (!pkFile.delete()) {
                        downloadFile.delete();
                        return "";
                    }
                }
            }
            // A failed rename, like any exception below, falls back to the original file name.
            if (!downloadFile.renameTo(new File(pgFileName))) {
                return downPathName;
            }
            return pgFileName;
        } catch (Exception e) {
            return downPathName;
        }
    }
}
