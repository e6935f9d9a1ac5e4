/*
 * Holds one APK download as a plain bean with a getter and a setter per field. DownloadStore turns
 * it into Gson JSON keyed by field name, so renaming a field makes records saved before the rename
 * read back with that field null.
 */
package cn.evvitra.ad.utils.download;

/**
 * An APK download: where from, the file name, and the conversion tracking addresses by type (5
 * downloaded, 6 installed, 7 download started, 9 download finished).
 */
public class DownloadAd {
    private String url;
    private String requestId;
    /**
     * Only names the file in the download folder; DownloadUtils.startDownload fills it with the
     * current time in milliseconds when it is empty.
     */
    private String apkName;
    private String packageName;
    private String trackingUrlType5;
    private String trackingUrlType6;
    /**
     * DownloadUtils.startDownload sends this type-7 address right after the download is queued,
     * and only when it is not empty.
     */
    private String trackingUrlType7;
    private String trackingUrlType9;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTrackingUrlType5() {
        return trackingUrlType5;
    }

    public void setTrackingUrlType5(String url) {
        this.trackingUrlType5 = url;
    }

    public String getTrackingUrlType6() {
        return trackingUrlType6;
    }

    public void setTrackingUrlType6(String url) {
        this.trackingUrlType6 = url;
    }

    public String getTrackingUrlType7() {
        return trackingUrlType7;
    }

    public void setTrackingUrlType7(String url) {
        this.trackingUrlType7 = url;
    }

    public String getTrackingUrlType9() {
        return trackingUrlType9;
    }

    public void setTrackingUrlType9(String url) {
        this.trackingUrlType9 = url;
    }
}
