/*
 * Global flags read and written as plain static fields; each starts false.
 */
package com.bradanor.base.config;

public class SdkSwitches {
    public static boolean useHttps;
    public static boolean gdprConsent;
    public static boolean childDirected;
    public static boolean schema;
}
