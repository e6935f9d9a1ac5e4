/*
 * Keeps fetched native ads, one per key, and downloads their image and icon to local files so a
 * later load can hand an ad out with its pictures on disk. AdCacheListener receives each fetched
 * ad, stores it under its key and starts the downloads. loadCachedAd later drops expired entries,
 * takes the ad out and attaches whichever files exist. incrementRequestCount and the listener's
 * result callbacks together limit open requests to three. All of this state is static and shared
 * by every caller.
 */
package com.bradanor.base.webcache;

import android.content.Context;
import android.os.Build;

import com.bradanor.base.callback.AdEventListener;
import com.bradanor.base.core.ZCAdvanceNative;
import com.bradanor.base.core.ZCNative;
import com.bradanor.base.manager.FileDownloader;
import com.bradanor.base.utils.ContextHolder;
import com.bradanor.base.utils.SLog;
import com.bradanor.base.utils.crypto.PasswordCipher;
import com.bradanor.base.vo.AdsNativeVO;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tool for processing cached advertisements
 */
public final class NativeAdCache {

    /**
     * Maps each ad key to its fetched ad, and LinkedHashMap keeps insertion order. An entry leaves
     * when it is loaded, or when a later load finds it expired.
     */
    private static Map<String, AdsNativeVO> pendingAds = new LinkedHashMap<>();
    /**
     * Counted up by incrementRequestCount and down by either result callback of AdCacheListener.
     * The decrements stop at zero.
     */
    private static int concurrentRequests = 0;

    /**
     * Check if you can continue to request new ads
     */
    public static boolean incrementRequestCount() {

        // With three requests already counted, the call returns false and the count stays at 3.
        // Below that it reserves a slot and returns true. Each true must be matched by a success
        // or failure callback, or the slot is never freed.
        if (concurrentRequests >= 3) {
            SLog.e("incrementRequestCount Cache ad concurrency exceeded limit. requestCount="+concurrentRequests);
            return false;
        }
        concurrentRequests++;
        return true;
    }

    /**
     * Image and icon files live in separate folders. Callers pass the MD5 text of the URL as the
     * file name, so one URL maps to one stable file in each folder.
     */
    private static File getImageFile(Context context, String fileName) throws Exception {
        return new File(getCacheDir(context, "image"), fileName);
    }

    private static File getIconFile(Context context, String fileName) throws Exception {
        return new File(getCacheDir(context, "icon"), fileName);
    }

    /**
     * Resolves <base>/suib/<folder> and creates it when needed. The base is the code cache
     * directory from API 21, and the app's private "cache" directory before that. It throws on a
     * null context or when the folder can't be made.
     */
    private static File getCacheDir(Context context, String folder) throws Exception {

        if (context == null) {
            throw new NullPointerException("context is null");
        }

        File cacheDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //The code cache directory is available from API 21
            cacheDir = context.getCodeCacheDir();
        } else {
            cacheDir = context.getDir("cache", Context.MODE_PRIVATE);
        }
        File targetFile = new File(cacheDir, "suib" + File.separator + folder);
        if (!targetFile.exists()) {
            if (!targetFile.mkdirs()) {
                throw new Exception("create folder error.");
            }
        } else if (!targetFile.isDirectory()) {
            if (!targetFile.delete()) {
                throw new Exception("create folder error.");
            }
            if (!targetFile.mkdirs()) {
                throw new Exception("file already exist,but not folders!");
            }
        }

        return targetFile;
    }

    private static void downloadAndTrim(String url, final File target) {
        FileDownloader.download(url, target,
                new FileDownloader.DownloadListener() {
                    @Override
                    public void onComplete(String url) {
                        SLog.i("onComplete url="+url);

                        File parent = target.getParentFile();
                        if (parent == null) return;

                        //Maximum 30 pictures
                        if (parent.listFiles().length > 30) {
                            // Each completed download removes at most one file, the one with the
                            // smallest lastModified. With 31 files after a download, the oldest is
                            // deleted and 30 remain. The search starts from the current time, so a
                            // file stamped in the future is never chosen.
                            long removedDate = System.currentTimeMillis();
                            File removedFile = null;
                            for (File f : parent.listFiles()) {
                                long date = f.lastModified();
                                if (removedDate > date) {
                                    removedFile = f;
                                    removedDate = date;
                                }
                            }
                            if (removedFile != null) {
                                removedFile.delete();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String url) {
                        SLog.i("onFailure url="+url);
                    }
                }
        );
    }

    /**
     * Hands the ad stored under adKey to listener only once, because the entry is removed whether
     * or not it can be delivered. A missing entry, or one without nativeData, is reported as a
     * failure.
     */
    public static void loadCachedAd(String adKey, final AdEventListener listener) {

        for (Iterator<Map.Entry<String, AdsNativeVO>> it = pendingAds.entrySet().iterator(); it.hasNext(); ) {

            Map.Entry<String, AdsNativeVO> item = it.next();
            long createTime = item.getValue().nativeData.createTime;
            long validTime = item.getValue().expireTime;

            // createTime is in milliseconds and expireTime is in seconds. With createTime 1 000
            // 000 and expireTime 60, the entry is dropped once the clock passes 1 060 000. Expired
            // entries are purged under every key, not only adKey.
            if (System.currentTimeMillis() - createTime > validTime * 1000) {
                it.remove();
            }
        }

        Context ctx = ContextHolder.getGlobalAppContext();

        AdsNativeVO advo = pendingAds.get(adKey);
        boolean hasCached = advo != null;

        if (hasCached) {
            pendingAds.remove(adKey);
        }

        if (!hasCached || advo.nativeData == null) {
            if (listener != null) {
                listener.onReceiveAdFailed(new ZCNative(ctx) {
                    @Override
                    public String getErrorsMsg() {
                        return "No ads information returned";
                    }
                });
            }
            return;
        }

        ZCAdvanceNative anative = new ZCAdvanceNative(ctx);
        anative.setNativeVO(advo);
        anative.setSecondAdEventListener(listener);

        //Get cached files
        File imageFile, iconFile;
        try {
            imageFile = getImageFile(ctx, md5(anative.getImageUrl()));
            iconFile = getIconFile(ctx, md5(anative.getIconUrl()));
        } catch (Exception e) {
            SLog.e(e);

            //Deliver the ad without cached files
            if (listener != null) {
                listener.onReceiveAdSucceed(anative);
            }
            return;
        }

        // Each file is attached only if it exists, since a download started by AdCacheListener may
        // not have finished or may have failed.
        if (imageFile.exists())
            anative.setImageFile(imageFile);
        if (iconFile.exists())
            anative.setIconFile(iconFile);
        if (listener != null) {
            listener.onReceiveAdSucceed(anative);
        }
    }

    /**
     * Does the same file lookup as loadCachedAd for an ad obtained elsewhere. On error it attaches
     * nothing and reports nothing to the caller.
     */
    public static void attachCachedFiles(ZCAdvanceNative nativeAd) {

        Context ctx = ContextHolder.getGlobalAppContext();

        //Get cached files
        File imageFile, iconFile;
        try {
            imageFile = getImageFile(ctx, md5(nativeAd.getImageUrl()));
            iconFile = getIconFile(ctx, md5(nativeAd.getIconUrl()));

        } catch (Exception e) {
            SLog.e(e);
            return;
        }

        if (imageFile.exists())
            nativeAd.setImageFile(imageFile);

        if (iconFile.exists())
            nativeAd.setIconFile(iconFile);
    }

    /**
     * Handles a request made to fill the cache under adKey. It frees the request slot on either
     * result, and on success it stores the ad and starts its downloads.
     */
    public static final class AdCacheListener extends AdEventListener {
        String adKey;

        public AdCacheListener(String adKey) {
            this.adKey = adKey;
        }

        @Override
        public void onReceiveAdSucceed(ZCNative ad) {
            SLog.i("onReceiveAdSucceed");
        }

        @Override
        public void onReceiveAdVoSucceed(AdsNativeVO advo) {

            // The slot is freed before any check, so an unusable ad still releases it.
            if (concurrentRequests > 0) {
                concurrentRequests --;
            }

            try {
                if (advo == null || advo.nativeData == null)
                    return;

                // Both URLs are needed, since each one names a cached file.
                if (advo.nativeData.imageUrl == null || advo.nativeData.iconUrl == null)
                    return;

                // The first ad stored under a key wins. A later ad for the same key is ignored
                // until the first is loaded or expires.
                if (pendingAds.get(adKey) == null) {
                    pendingAds.put(adKey, advo);

                    Context ctx = ContextHolder.getGlobalAppContext();

                    String imageUrl = advo.nativeData.imageUrl;
                    String iconUrl = advo.nativeData.iconUrl;

                    File imageFile = getImageFile(ctx, md5(imageUrl));
                    File iconFile = getIconFile(ctx, md5(iconUrl));

                    // A file already on disk from an earlier ad with the same URL is reused
                    // without another download.
                    if (!imageFile.exists()) {
                        downloadAndTrim(advo.nativeData.imageUrl, imageFile);
                    }

                    if (!iconFile.exists()) {
                        downloadAndTrim(advo.nativeData.iconUrl, iconFile);
                    }
                }

            } catch (Exception e) {
                SLog.e(e);
            }
        }

        @Override
        public void onReceiveAdFailed(ZCNative ad) {

            // A failed request frees its slot too, so later incrementRequestCount calls can
            // succeed.
            if (concurrentRequests > 0) {
                concurrentRequests --;
            }

        }

        @Override
        public void onLandpageShown(ZCNative ad) {
        }

        @Override
        public void onAdClicked(ZCNative ad) {
        }

        @Override
        public void onInterstitialLoadSucceed(ZCNative ad) {
        }

        @Override
        public void onAdClosed(ZCNative ad) {
        }
    }

    /**
     * Digests the string's default-charset bytes with MD5 and renders the digest as text through
     * PasswordCipher. It returns null if MD5 is unavailable.
     */
    private static String md5(String password) {
        MessageDigest msgDigest;
        try {
            msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.update(password.getBytes());
        } catch (NoSuchAlgorithmException e) {
            SLog.e(e);
            return null;
        }
        byte[] tokens = msgDigest.digest();
        return PasswordCipher.bytesToString(tokens);
    }
}
