package com.bradanor.base.utils.gp;

import com.bradanor.base.utils.SLog;

/**
 * Looks for Google Play services' advertising id client, which the host may bring.
 */
public class GpsHelper {
    private static boolean available;

    /**
     * Only checks that the class is present. isAvailable stays false until init runs.
     */
    public static void init() {
        try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            available = true;
        } catch (Throwable t) {
            // A missing client is no error, only a debug log.
            SLog.d("no Google Play services advertising id");
        }
    }

    public static boolean isAvailable() {
        return available;
    }
}
