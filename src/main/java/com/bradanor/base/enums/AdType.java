/*
 * Kinds of ad; SuibSDKInternal requests REWARD_VIDEO.
 */
package com.bradanor.base.enums;

public enum AdType {
    PAGE_BANNER, PAGE_INTERSTITIAL, NATIVE, SPLASH, VIDEO, REWARD_VIDEO, NOSENSE
}
