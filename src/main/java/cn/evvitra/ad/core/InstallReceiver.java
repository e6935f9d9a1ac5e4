/*
 * Sends the type-6 tracking URL for a downloaded ad once the system reports that its package was
 * installed, matching against the package name EvviTraReceiver stored under "data". On a match it
 * removes that entry and clears the file cache. ADManager.init registers it for package-added
 * broadcasts.
 */
package cn.evvitra.ad.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.utils.DownloadStore;
import cn.evvitra.ad.utils.FileStorage;
import cn.evvitra.ad.utils.download.DownloadAd;

/**
 * 类的功能描述: 应用安装完成后上报广告事件
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())){
            DownloadAd  downloadAds= (DownloadAd) DownloadStore.get(context,"data");
            if(DownloadStore.get(context,"data")==null){
                return;
            }
            String   pkName=downloadAds.getPackageName();//系统安装app的包名

            // Broadcasts for other packages leave the stored entry in place.
            if(pkName.equals(intent.getData().getSchemeSpecificPart())){
                if (downloadAds.getTrackingUrlType6()!=null){
                    AdRequester.sendRequest(downloadAds.getTrackingUrlType6());
                }
                DownloadStore.remove(context, "data");
                FileStorage.clearCache(context);
            }
        }

    }

}
