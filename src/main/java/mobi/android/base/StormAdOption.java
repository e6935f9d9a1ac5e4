package mobi.android.base;

/**
 * How the mediation reaches its config: the host, whether ads update, and the config's key and IV
 * (Base64) when it is sent encrypted.
 */
public class StormAdOption {
    public String adHost;
    public boolean adup;
    /**
     * Key and IV are Base64 text, used for encrypted config.
     */
    public String pubKey;
    public String pubIv;
}
