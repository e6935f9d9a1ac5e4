/*
 * Signals a redirect: newUrl holds the target, and the message is "redirect to " followed by it.
 */
package com.bradanor.base.webcache;

/**
 * A resource moved to newUrl.
 */
public class RedirectException extends Exception {
    public final String newUrl;

    public RedirectException(String newUrl) {
        super("redirect to " + newUrl);
        this.newUrl = newUrl;
    }
}
