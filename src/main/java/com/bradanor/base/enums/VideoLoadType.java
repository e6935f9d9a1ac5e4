/*
 * Video load mode; INIT is its only value.
 */
package com.bradanor.base.enums;

public enum VideoLoadType {
    INIT
}
