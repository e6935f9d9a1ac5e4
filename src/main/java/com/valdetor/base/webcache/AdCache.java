/*
 * Keeps loaded ads and their downloaded images so they can be shown later without another network
 * round trip. CacheAdListener receives a freshly loaded ad, stores non-splash ads in nativeAds
 * under a caller key, and downloads the image and icon into private folders, naming each file by
 * the MD5 of its URL. loadAdWithCache later takes the ad out of that map and attaches whichever
 * files exist. Splash ads take a separate path: their JSON is saved in preferences, getSplashAd
 * parses it into splashAds on first demand, and removeSplashAd rewrites it when it drops one.
 * requestCount caps cache requests at three; the caller raises it and the listener lowers it on
 * success or failure.
 */
package com.valdetor.base.webcache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valdetor.base.callback.AdEventListener;
import com.bradanor.base.core.ZCAdvanceNative;
import com.bradanor.base.core.ZCNative;
import com.bradanor.base.enums.AdType;
import com.valdetor.base.manager.ImageDownloader;
import com.valdetor.base.request.AdResponse;
import com.bradanor.base.utils.ContextHolder;
import com.valdetor.base.utils.PrefsStore;
import com.bradanor.base.utils.SLog;
import com.valdetor.base.utils.codec.HexUtils;
import com.valdetor.base.vo.AdsSplashVO;
import com.bradanor.base.vo.AdsNativeVO;
import com.bradanor.base.vo.AdsVO;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 广告图片缓存管理
 */
public final class AdCache {
    /**
     * Non-splash ads waiting to be shown, keyed by the key given to CacheAdListener, in insertion
     * order. loadAdWithCache removes each entry as it hands it out, so an ad is served at most
     * once.
     */
    private static Map<String, AdsNativeVO> nativeAds = new LinkedHashMap<>();
    /**
     * Splash ads parsed from the saved JSON. The list stays empty until getSplashAd loads it, and
     * removeSplashAd writes what remains back to preferences.
     */
    private static LinkedList<AdsSplashVO> splashAds = new LinkedList<>();
    /**
     * Number of cache requests in flight. Only incrementRequestCount raises it, and
     * CacheAdListener lowers it when the ad load succeeds or fails.
     */
    private static int requestCount = 0;

    /**
     * 控制缓存广告并发请求<br>
     * 全局最多为3
     *
     * @return 是否可以请求缓存广告
     */
    public static boolean incrementRequestCount() {
        // With 3 requests outstanding the caller must not start a fourth; it gets false and
        // requestCount stays unchanged.
        if (requestCount >= 3) {
            SLog.e("incrementRequestCount Cache ad concurrency exceeded limit. requestCount=" + requestCount);
            return false;
        }
        requestCount++;
        return true;
    }

    public static void decrementRequestCount() {
        // Floors at zero, so a decrement without a matching increment cannot push the count below
        // zero and later let more than three requests through.
        if (requestCount <= 0) {
            return;
        }
        requestCount--;
    }

    /**
     * Image and icon files live in sibling folders, so the 30-file limit in downloadFile applies
     * to each folder separately.
     */
    private static File getImageFile(Context context, String filename) throws Exception {
        return new File(getCacheFolder(context, "image"), filename);
    }

    private static File getIconFile(Context context, String filename) throws Exception {
        return new File(getCacheFolder(context, "icon"), filename);
    }

    /**
     * Returns <base>/suib/<path> and creates it when missing. The base is the code cache dir on
     * API 21 and later and the app-private "cache" directory before that. Throws if context is
     * null or the folder cannot be made.
     */
    private static File getCacheFolder(Context context, String path) throws Exception {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        File cacheDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? context.getCodeCacheDir() : context.getDir("cache", Context.MODE_PRIVATE);
        File fileDir = new File(cacheDir, "suib" + File.separator + path);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                throw new Exception("create folder error.");
            }
        } else if (!fileDir.isDirectory()) {
            // A plain file sitting at the folder's path is deleted and replaced by a directory; if
            // either step fails the method throws, so callers never get a non-directory.
            if (!fileDir.delete()) {
                throw new Exception("create folder error.");
            } else if (!fileDir.mkdirs()) {
                throw new Exception("file already exist,but not folders!");
            }
        }
        return fileDir;
    }

    /**
     * Downloads url into file and, on success, trims the folder before reporting the result;
     * callback may be null.
     */
    private static void downloadFile(String url, final File file, final DownloadCallback callback) {
        ImageDownloader.download(url, file, new ImageDownloader.DownloadCallback() {
            @Override
            public void onSuccess(String url) {
                SLog.i("onComplete url=" + url);

                File parentFolder = file.getParentFile();
                if (parentFolder == null) return;

                // 删除最旧文件
                int count = parentFolder.listFiles().length;
                // Checked after a successful download. With 31 entries, the one with the smallest
                // lastModified is deleted, leaving 30. Only one file is removed per download.
                if (count > 30) {
                    long lastTime = Long.MAX_VALUE;
                    File lastFile = null;
                    for (File f : parentFolder.listFiles()) {
                        long t = f.lastModified();
                        if (t < lastTime) {
                            lastFile = f;
                            lastTime = t;
                        }
                    }
                    if (lastFile != null) {
                        lastFile.delete();
                    }
                }

                if (callback != null)
                    callback.onDownloadFinished(true);
            }

            @Override
            public void onFailure(String url) {
                SLog.i("onFailure url=" + url);
                if (callback != null)
                    callback.onDownloadFinished(false);
            }
        });
    }

    /**
     * 下载回调通知，静态广告加载缓存用
     */
    public interface DownloadCallback {
        void onDownloadFinished(boolean isSucceed);
    }

    /**
     * Hands out the ad stored under id, removing it from the map, and reports onReceiveAdVoSucceed
     * then onReceiveAdSucceed. A missing id or a splash VO gets onReceiveAdFailed instead. Nothing
     * is downloaded here; files are attached only when they are already cached.
     */
    public static void loadAdWithCache(String id, AdEventListener listener) {
        for (Map.Entry<String, AdsNativeVO> entry : nativeAds.entrySet()) {
            AdsNativeVO ad = entry.getValue();
        }

        Context ctx = ContextHolder.getGlobalAppContext();

        // 加载静态广告图片缓存
        AdsNativeVO adsVO = nativeAds.get(id);

        if (adsVO != null && !(adsVO instanceof AdsSplashVO)) {
            nativeAds.remove(id);
            ZCAdvanceNative ad = new ZCAdvanceNative(ctx);
            ad.setNativeVO(adsVO);
            ad.setSecondAdEventListener(listener);
            // 从缓存获取
            File imgFile = null;
            File iconFile = null;
            try {
                imgFile = getImageFile(ctx, md5(ad.getImageUrl()));
                iconFile = getIconFile(ctx, md5(ad.getIconUrl()));
            } catch (Exception e) {
                // If the cache folders cannot be resolved, the ad is still reported as received
                // but without local files, and onReceiveAdVoSucceed is skipped.
                SLog.e(e);
                if (listener != null) {
                    listener.onReceiveAdSucceed(ad);
                }
                return;
            }
            // The VO gets absolute paths and the ad gets File objects; a missing file leaves both
            // unset.
            if (imgFile.exists()) {
                adsVO.imageFile = imgFile.getAbsolutePath();
                ad.setImageFile(imgFile);
            }
            if (iconFile.exists()) {
                adsVO.iconFile = iconFile.getAbsolutePath();
                ad.setIconFile(iconFile);
            }

            if (listener != null) {
                listener.onReceiveAdVoSucceed(adsVO);
                listener.onReceiveAdSucceed(ad);
            }
            return;
        }
        if (listener != null) {
            // This ZCNative only carries the error message for the failure callback.
            listener.onReceiveAdFailed(new ZCNative(ctx) {
                @Override
                public String getErrorsMsg() {
                    return "No ads information returned";
                }
            });
        }
        return;
    }

    /**
     * Attaches image and icon files that are already cached to ad, without downloading. On a
     * folder error it logs and leaves ad untouched.
     */
    public static void cacheAdImages(ZCAdvanceNative ad) {
        Context ctx = ContextHolder.getGlobalAppContext();
        // 去查询图片是否有缓存
        File imgFile = null;
        File iconFile = null;
        try {
            imgFile = getImageFile(ctx, md5(ad.getImageUrl()));
            iconFile = getIconFile(ctx, md5(ad.getIconUrl()));
        } catch (Exception e) {
            SLog.e(e);
            return;
        }
        if (imgFile.exists()) {
            ad.setImageFile(imgFile);
        }
        if (iconFile.exists()) {
            ad.setIconFile(iconFile);
        }
    }

    /**
     * Names cache files by the MD5 of the URL, using the platform default charset, so the same URL
     * always maps to the same file and an existing file is not downloaded again. Returns null if
     * MD5 is unavailable.
     */
    private static String md5(String filename) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(filename.getBytes());
        } catch (NoSuchAlgorithmException e) {
            SLog.e(e);
            return null;
        }
        byte[] hash = digest.digest();
        return HexUtils.toHexString(hash);
    }


    /**
     * 保存闪开广告的json字符串
     *
     * @param jsonString json
     */
    @SuppressWarnings("ConstantConditions")
    public static void saveSplashJson(String jsonString) {
        // Stored as is. getSplashAd parses it only while splashAds is empty, so a new save does
        // not replace ads already loaded in memory.
        PrefsStore.put("SPLASH_AD", jsonString);
    }

    /**
     * 从缓存广告列表中获取第一个有效的广告。如果不存在，尝试创建实例，最后返回null。
     *
     * @return SplashAd
     */
    @SuppressWarnings("ConstantConditions")
    public static AdsSplashVO getSplashAd() {
        // Any failure, including a JSON parse error or a cache folder that cannot be made, returns
        // null.
        try {
            if (splashAds.size() > 0) {
                // 每次返回一个带素材的闪开广告
                for (AdsSplashVO ads : splashAds) {
                    // checkMaterials also records any existing file paths on the ad, even when it
                    // returns false because only one of the two files exists.
                    if (checkMaterials(ads)) {
                        ads.isMaterialExists = true;
                        return ads;
                    }
                }
                // 返回第一个
                if (splashAds.size() > 0) {
                    return splashAds.getFirst();
                }
            }
            // 缓存中没数据，本地可能存在广告
            String json = PrefsStore.get("SPLASH_AD", null);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            AdResponse response = new AdResponse(AdType.SPLASH);
            JSONArray array = new JSONArray(json);
            response.parseAds(array, array.length());
            List<AdsVO> ads = response.getAds();
            if (ads.size() == 0) {
                return null;
            }
            // index ends at the last splash ad whose image and icon both exist, because later
            // matches overwrite it. With parsed ads A, B and C where A and C have both files,
            // index is 2 and C is returned. Non-splash VOs are skipped and do not shift index.
            int index = -1;
            for (int i = 0; i < ads.size(); i++) {
                AdsVO vo = ads.get(i);
                if (vo instanceof AdsSplashVO) {
                    AdsSplashVO ad = ((AdsSplashVO) vo);
                    if (checkMaterials(ad)) {
                        index = splashAds.size();
                        ad.isMaterialExists = true;
                    }
                    splashAds.add(ad);
                }
            }
            if (index != -1) {
                return splashAds.get(index);
            }
            // If the JSON held ads but none were splash ads, splashAds is still empty and getFirst
            // throws, which the catch turns into null.
            return splashAds.getFirst();
        } catch (Exception e) {
            SLog.e(e);
            return null;
        }
    }

    /**
     * 删除一个缓存广告
     *
     * @param ad SplashAd
     */
    public static void removeSplashAd(AdsSplashVO ad) {
        // Removal matches by equals. The preferences copy is rebuilt from the whole remaining
        // list, so it replaces whatever saveSplashJson stored.
        try {
            splashAds.remove(ad);
            // 更新本地保存的广告数据
            PrefsStore.put("SPLASH_AD", AdResponse.toJsonString(splashAds));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查广告素材是否存在
     *
     * @param ad AdsNativeVO
     */
    private static boolean checkMaterials(AdsNativeVO ad) throws Exception {
        // Throws if either cache folder cannot be created; returns true only when both the image
        // file and the icon file exist.
        Context context = ContextHolder.getGlobalAppContext();
        // 去查询图片是否有缓存
        File imgFile = getImageFile(context, md5(ad.nativeData.imageUrl));
        File iconFile = getIconFile(context, md5(ad.nativeData.iconUrl));
        boolean isImgFileExist = false, isIconFileExist = false;
        if (imgFile.exists()) {
            ad.imageFile = imgFile.getAbsolutePath();
            isImgFileExist = true;
        }
        if (iconFile.exists()) {
            ad.iconFile = iconFile.getAbsolutePath();
            isIconFileExist = true;
        }
        return isImgFileExist && isIconFileExist;
    }

    /**
     * 缓存广告图片的监听器，广告图片缓存成功之后，才触发业务逻辑的{@link #listener}。
     */
    public final static class CacheAdListener extends AdEventListener {
        /**
         * Business listener that receives the results. It is null after the key-only constructor;
         * downloads still run then, but nothing is reported.
         */
        AdEventListener listener;
        String key;
        AdType adType;

        public CacheAdListener(String key) {
            this(key, AdType.NATIVE);
        }

        private CacheAdListener(String key, AdType adType) {
            this.key = key;
            this.adType = adType;
        }

        public CacheAdListener(String key, AdType adType, AdEventListener listener) {
            this.key = key;
            this.adType = adType;
            this.listener = listener;
        }

        /**
         * Only logs; success reaches the business listener from onReceiveAdVoSucceed once the
         * images are handled.
         */
        @Override
        public void onReceiveAdSucceed(ZCNative ad) {
            SLog.i("onReceiveAdSucceed");
        }

        @Override
        public void onReceiveAdVoSucceed(AdsVO adsVO) {
            // Releases the request slot first, so it is freed even when the method returns early
            // or throws.
            AdCache.decrementRequestCount();
            // 请求广告成功，进行图片预加载
            // 下载图片到本地，可自行管理缓存
            try {
                // A VO that is not an AdsNativeVO throws ClassCastException, which the catch below
                // logs and reports as a failure.
                AdsNativeVO nativeVO = (AdsNativeVO) adsVO;

                // A null VO or a missing URL ends the call with no callback at all. A null
                // nativeData throws instead and is reported as a failure.
                if (nativeVO == null || nativeVO.nativeData.imageUrl == null || nativeVO.nativeData.iconUrl == null) {
                    return;
                }

                // Stored before the downloads finish, so loadAdWithCache can hand out the ad even
                // while its images are still missing.
                if (!(adsVO instanceof AdsSplashVO)) {
                    nativeAds.put(key, nativeVO);
                }

                // 创建两个监听器，都缓存成功之后再回调
                final Context ctx = ContextHolder.getGlobalAppContext();
                final String imgUrl = nativeVO.nativeData.imageUrl;
                final String iconUrl = nativeVO.nativeData.iconUrl;

                final File imgFile = getImageFile(ctx, md5(imgUrl));
                final File iconFile = getIconFile(ctx, md5(iconUrl));

                // One-element arrays hold the two flags. Each download callback receives both, in
                // swapped order, together with the same LoadState.
                final boolean[] isImgFileExist = {false};
                final boolean[] isIconFileExist = {false};

                final LoadState state = new LoadState(ctx);
                if (!imgFile.exists()) {
                    // 从url下载到本地图片缓存
                    ImageCallback callback = new ImageCallback(imgFile, listener, state, isImgFileExist, isIconFileExist, nativeVO);
                    downloadFile(nativeVO.nativeData.imageUrl, imgFile, callback);
                } else {
                    SLog.d(" imageFile is exists=true");
                    isImgFileExist[0] = true;
                }

                if (!iconFile.exists()) {
                    IconCallback cb = new IconCallback(iconFile, listener, state, isIconFileExist, isImgFileExist, nativeVO);
                    downloadFile(nativeVO.nativeData.iconUrl, iconFile, cb);
                } else {
                    SLog.d(" iconFile is exists=true");
                    isIconFileExist[0] = true;
                }

                // The listener is called directly only when neither download was started;
                // otherwise reporting is left to the download callbacks.
                if (isImgFileExist[0] && isIconFileExist[0] && listener != null) {
                    // 两个文件都正常
                    listener.onReceiveAdSucceed(null);
                    listener.onReceiveAdVoSucceed(nativeVO);
                }
            } catch (Exception e) {
                SLog.e(e);
                if (listener != null) {
                    listener.onReceiveAdFailed(null);
                }
            }
        }

        @Override
        public void onReceiveAdFailed(ZCNative source) {
            // Frees the slot and forwards the failure unchanged.
            AdCache.decrementRequestCount();
            if (listener != null) {
                listener.onReceiveAdFailed(source);
            }
        }

        @Override
        public void onShowSucceed(ZCNative ad) {
            if (listener != null) {
                listener.onShowSucceed(ad);
            }
        }

        @Override
        public void onLandPageShown(ZCNative ad) {
            if (listener != null) {
                listener.onLandPageShown(ad);
            }
        }

        @Override
        public void onAdClicked(ZCNative ad) {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdClosed(ZCNative ad) {
            if (listener != null) {
                listener.onAdClosed(ad);
            }
        }
    }
}
