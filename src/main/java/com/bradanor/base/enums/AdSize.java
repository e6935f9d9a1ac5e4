/*
 * Fixed banner sizes, each keeping its width and height; for example, AD_SIZE_300X250 gives
 * getWidth 300 and getHeight 250.
 */
package com.bradanor.base.enums;

/**
 * Banner sizes in dp.
 */
public enum AdSize {
    AD_SIZE_320X50(320, 50),
    AD_SIZE_320X100(320, 100),
    AD_SIZE_300X250(300, 250);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
