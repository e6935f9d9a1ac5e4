package com.baidu.mobad.feeds;

/**
 * Stand-in for Baidu's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank ad place id, and a tap for the click.
 */
public interface NativeResponse {
}
