/*
 * Holds one native feed creative's text, links and image addresses as plain fields read through
 * getters. Only the landing page and the download address have setters, so those two are the only
 * fields other code can change once the object exists. Any getter returns null when its field was
 * never filled.
 */
package cn.evvitra.ad.moudle.natives.model;

import java.io.Serializable;
import java.util.List;

/**
 * A native feed creative of the own ad server.
 */
public class NativeFeeds implements Serializable {
    private String title;
    private String desc;
    private String rating;
    private String button;
    private String deeplink;
    private String ldp;
    private String appDownloadurl;
    private String adLogoUrl;
    private String adPlatformLogoUrl;
    /**
     * Icons and images are lists of small beans that hold just an address, so a caller taking the
     * first entry has to check for null and for an empty list.
     */
    private List<IconBean> icon;
    private List<ImgBean> img;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getRating() {
        return rating;
    }

    public String getButton() {
        return button;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getLdp() {
        return ldp;
    }

    public void setLdp(String ldp) {
        this.ldp = ldp;
    }

    public String getAppDownloadurl() {
        return appDownloadurl;
    }

    public void setAppDownloadurl(String appDownloadurl) {
        this.appDownloadurl = appDownloadurl;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public String getAdPlatformLogoUrl() {
        return adPlatformLogoUrl;
    }

    public List<IconBean> getIcon() {
        return icon;
    }

    public List<ImgBean> getImg() {
        return img;
    }

    /**
     * The nested beans implement Serializable as well, so serializing a feed does not fail on its
     * icon or image entries.
     */
    public static class IconBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ImgBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
