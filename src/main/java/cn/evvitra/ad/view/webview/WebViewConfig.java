package cn.evvitra.ad.view.webview;

import java.util.List;

import cn.evvitra.ad.data.network.model.BaseData.DownloadAdData;

/**
 * An HTML ad's tracking and where its click leads: jumpType 0 opens the landing page in the SDK's
 * web screen, 1 downloads; a deep link that an app takes wins over both.
 */
public class WebViewConfig {
    /**
     * Public and changeable after construction, unlike the other fields, which have only getters.
     */
    public int jumpType;
    private String downloadUrl;
    private List<DownloadAdData> downloadAds;
    private List<String> clickTrackings;
    private List<String> dpTrackings;
    private List<String> pageFinishTrackings;

    /**
     * The link and lists are held as given, null included, so a caller's later change to a list
     * shows through the getters.
     */
    public WebViewConfig(int jumpType, String downloadUrl, List<DownloadAdData> downloadAds,
                         List<String> clickTrackings, List<String> dpTrackings, List<String> pageFinishTrackings) {
        this.jumpType = jumpType;
        this.downloadUrl = downloadUrl;
        this.downloadAds = downloadAds;
        this.clickTrackings = clickTrackings;
        this.dpTrackings = dpTrackings;
        this.pageFinishTrackings = pageFinishTrackings;
    }

    /** The deep link of the ad. */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public List<DownloadAdData> getDownloadAds() {
        return downloadAds;
    }

    public List<String> getClickTrackings() {
        return clickTrackings;
    }

    public List<String> getDpTrackings() {
        return dpTrackings;
    }

    public List<String> getPageFinishTrackings() {
        return pageFinishTrackings;
    }
}
