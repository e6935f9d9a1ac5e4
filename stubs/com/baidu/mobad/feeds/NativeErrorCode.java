package com.baidu.mobad.feeds;

/**
 * Stand-in for Baidu's ad SDK (see README): why a native feed request failed.
 */
public enum NativeErrorCode {
    LOAD_AD_FAILED
}
