/*
 * Ad category, with one default value.
 */
package com.bradanor.base.enums;

public enum AdCat {
    TYPE_DEFAULT
}
