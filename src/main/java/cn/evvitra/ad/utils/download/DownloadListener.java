package cn.evvitra.ad.utils.download;

/**
 * Hears an APK download's progress, in bytes.
 */
public interface DownloadListener {
    /**
     * progress is the bytes so far and totalSize the full size, which DownloadManager gives as -1
     * until known.
     */
    void onProgress(int progress, int totalSize);
}
