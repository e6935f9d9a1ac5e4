/*
 * Static holder for a private cached status and a public cached app key.
 */
package com.ads.mediation;

public class AdConstants {

    private static int cachedStatus;
    public static String cachedAppKey;
}
