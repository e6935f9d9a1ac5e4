/*
 * Holds a logger that writes debug lines to Android's log under its own tag.
 */
package com.ads.mediation;

import android.util.Log;

public class MediationLog {

    public static class Logger {
        private final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void debug(String message) {
            Log.d(tag, message);
        }
    }
}
