package mobi.android.base;

/**
 * The ad sources that the config names in dsp_name, each with the platform of its app key.
 */
public enum DspType {
    /**
     * The four ZYT types share the platform "zyt", so getPlatform alone can't tell them apart.
     */
    ZYT_REWARD("zyt"),
    ZYT_INTERSTITIAL("zyt"),
    ZYT_NATIVE("zyt"),
    ZYT_NATIVEEXPRESS("zyt"),
    FYBER_REWARD("fyber"),
    VUNGLE_REWARD("vungle");

    private final String platform;

    DspType(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
