package cn.evvitra.ad.utils.download;

/**
 * Hears an APK download's progress, in bytes.
 */
public interface DownloadListener2 {
    void onProgress(int progress, int totalSize);
}
