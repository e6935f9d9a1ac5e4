/*
 * Image shapes; the reward-video request passes RECTANGLE.
 */
package com.bradanor.base.enums;

public enum ImageType {
    SQUARE, RECTANGLE
}
