package com.sigmob.windad;

/**
 * Stand-in for Sigmob's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank placement id, and a tap for the click.
 */
public class WindAdError {
    public static final WindAdError NO_FILL = new WindAdError(200000, "no ad fill");

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return errorCode + " " + message;
    }
}
