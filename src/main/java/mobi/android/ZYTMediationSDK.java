package mobi.android;

import com.ads.mediation.MediationLog;

/**
 * The mediation's settings: the ZYT ad host and public key that the ZYT network starts with.
 */
public class ZYTMediationSDK {
    public static final MediationLog.Logger LG = new MediationLog.Logger("ZYTMediation");
    /**
     * Static and mutable, so one value serves the whole process.
     */
    public static String mHost;
    public static String mPubKey;

    public interface InitListener {
        void initSuccess();
    }
}
