/*
 * Formats an ad creative can take: video or HTML.
 */
package com.bradanor.base.enums;

public enum CreativeFormat {
    video, html
}
