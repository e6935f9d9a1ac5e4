package mobi.android.dsp.config;

/**
 * Stand-in for the ZYT ad network client's start options.
 */
public class AdConfigOption {
    public final String adHost;
    public final String appId;
    public final String pubKey;
    public final String pubIv;

    private AdConfigOption(Builder builder) {
        adHost = builder.adHost;
        appId = builder.appId;
        pubKey = builder.pubKey;
        pubIv = builder.pubIv;
    }

    public static class Builder {
        private String adHost;
        private String appId;
        private String pubKey;
        private String pubIv;

        public Builder setAdHost(String adHost) {
            this.adHost = adHost;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPubKey(String pubKey) {
            this.pubKey = pubKey;
            return this;
        }

        public Builder setPubIv(String pubIv) {
            this.pubIv = pubIv;
            return this;
        }

        public AdConfigOption build() {
            return new AdConfigOption(this);
        }
    }
}
