package com.qq.e.ads.nativ;

/**
 * Stand-in for Tencent GDT (see README): a plain solid-colour ad, the callbacks in the SDK's order,
 * no fill for a blank id, and a tap for the click.
 */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * The size is dropped here, unlike GDT, which uses it.
     */
    public ADSize(int width, int height) {
    }
}
