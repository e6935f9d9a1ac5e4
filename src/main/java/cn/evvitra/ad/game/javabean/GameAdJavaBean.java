package cn.evvitra.ad.game.javabean;

/**
 * The ad that a game page asks for: the network (vsdk, an sdkid of the ad server), its app id and
 * the ad's tag id.
 */
public class GameAdJavaBean {
    /**
     * Network code as text, e.g. "87"; a code GameAdViews does not know makes the loaders fail.
     */
    private String vsdk;
    private String appid;
    /**
     * Also the ad id the loaders report when the network is unknown.
     */
    private String tagid;

    public String getVsdk() {
        return vsdk;
    }

    public void setVsdk(String vsdk) {
        this.vsdk = vsdk;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }
}
