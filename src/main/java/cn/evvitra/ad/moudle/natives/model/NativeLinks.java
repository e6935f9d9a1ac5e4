package cn.evvitra.ad.moudle.natives.model;

import java.io.Serializable;

/**
 * What the own ad server's app wall, carousel, news and waterfall creatives share: their landing
 * page and download address.
 */
public abstract class NativeLinks implements Serializable {
    /**
     * The four subclasses add nothing, so these two addresses are all a link creative holds.
     */
    private String ldp;
    private String appDownloadurl;

    public String getLdp() {
        return ldp;
    }

    public String getAppDownloadurl() {
        return appDownloadurl;
    }
}
