/*
 * Throws NullPointerException with the given message on null, and otherwise returns the argument
 * so the check can be used inline.
 */
package com.ads.mediation;

public class Preconditions {
    public static <T> T requireNonNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
