package com.bradanor.base.core;

import android.content.Context;

import com.bradanor.base.utils.SLog;

/**
 * Looks for the MSA device id SDK, which the host may bring.
 */
public class MDIDHandler {
    private static boolean available;

    public static void init(Context context) {
        try {
            // Only checks that the class is present; the SDK itself is never called.
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            available = true;
        } catch (Throwable t) {
            SLog.d("no MSA device id SDK");
        }
    }

    /**
     * False until init has found the SDK.
     */
    public static boolean isAvailable() {
        return available;
    }
}
