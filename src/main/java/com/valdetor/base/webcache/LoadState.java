package com.valdetor.base.webcache;

import android.content.Context;

/**
 * One cached ad's downloads: its listener hears once, when both files are there or one failed.
 */
public class LoadState {
    final Context context;
    private boolean reported;

    public LoadState(Context context) {
        this.context = context;
    }

    /**
     * Returns true to the first caller only. Synchronized so that concurrent callers can't both
     * get true.
     */
    synchronized boolean report() {
        if (reported) {
            return false;
        }
        reported = true;
        return true;
    }
}
