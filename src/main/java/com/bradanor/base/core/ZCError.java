/*
 * Pairs a numeric code with a message, and four shared constants cover the SDK's common failures.
 */
package com.bradanor.base.core;

public class ZCError {
    public static final ZCError ERR_INIT = new ZCError(1, "SDK not initialized");
    public static final ZCError ERR_NO_AD = new ZCError(2, "No ads information returned");
    public static final ZCError ERR_SERVER = new ZCError(3, "Server error");
    public static final ZCError ERR_OTHEHR = new ZCError(99, "Other error");

    private final int code;
    private final String msg;

    public ZCError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // For example, ERR_NO_AD prints as "2: No ads information returned".
        return code + ": " + msg;
    }
}
