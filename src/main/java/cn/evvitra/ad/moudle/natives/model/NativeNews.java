package cn.evvitra.ad.moudle.natives.model;

import java.io.Serializable;

/**
 * A native creative of the own ad server: its landing page and download address.
 */
public class NativeNews implements Serializable {
    private String ldp;
    private String appDownloadurl;

    public String getLdp() {
        return ldp;
    }

    public String getAppDownloadurl() {
        return appDownloadurl;
    }
}
