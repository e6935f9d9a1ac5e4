package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA device id SDK (see README): the device reports the OAID that a test gives
 * it, or no support.
 */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
