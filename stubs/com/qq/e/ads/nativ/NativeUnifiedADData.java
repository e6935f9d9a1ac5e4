package com.qq.e.ads.nativ;

/**
 * Stand-in for Tencent GDT (see README): a plain solid-colour ad, the callbacks in the SDK's order,
 * no fill for a blank id, and a tap for the click.
 */
public interface NativeUnifiedADData {
    void resume();

    void destroy();
}
