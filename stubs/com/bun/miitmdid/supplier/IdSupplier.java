package com.bun.miitmdid.supplier;

/**
 * Stand-in for the MSA device id SDK (see README): the device reports the OAID that a test gives
 * it, or no support.
 */
public interface IdSupplier {
    String getOAID();
}
