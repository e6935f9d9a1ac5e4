package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Stand-in for the MSA device id SDK (see README): the device reports the OAID that a test gives
 * it, or no support.
 */
public class MdidSdkHelper {
    private static String oaid;

    /** The OAID this device reports; null for a device without support. */
    public static void setOaid(String deviceOaid) {
        oaid = deviceOaid;
    }

    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        final String reported = oaid;
        listener.OnSupport(reported != null, reported == null ? null : new IdSupplier() {
            @Override
            public String getOAID() {
                return reported;
            }
        });
        return 0;
    }
}
