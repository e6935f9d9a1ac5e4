package show.vion.cn.vlion_ad_inter.javabean;

/**
 * A native ad's state: its id, the kind of state (a click or a download), the state and, for a
 * download, its progress.
 */
public class NativeAdStateData {
    /**
     * Immutable: every field is set once here, so a state object never changes after it is built.
     */
    private final String adId;
    private final int type;
    private final int status;
    /**
     * For a download state this is its progress; the class puts no range on it.
     */
    private final int value;

    public NativeAdStateData(String adId, int type, int status, int value) {
        this.adId = adId;
        this.type = type;
        this.status = status;
        this.value = value;
    }

    public String getAdId() {
        return adId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getValue() {
        return value;
    }
}
