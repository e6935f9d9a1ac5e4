package com.baidu.mobads;

/**
 * Stand-in for Baidu's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank ad place id, and a tap for the click.
 */
public class AdSettings {
    /** The stand-in reaches no Baidu server, so the scheme it would use does not matter. */
    public static void setSupportHttps(boolean support) {
    }
}
