/*
 * Handles the end of one of an ad's file downloads: on success it records the path and sets its
 * own flag, and the shared LoadState lets only one outcome reach the listener.
 */
package com.valdetor.base.webcache;

import com.bradanor.base.core.ZCNative;
import com.bradanor.base.vo.AdsNativeVO;
import com.valdetor.base.callback.AdEventListener;

import java.io.File;

/**
 * The end of a cached ad's image download.
 */
public class ImageCallback implements AdCache.DownloadCallback {
    final File file;
    final AdsNativeVO ad;
    private final AdEventListener listener;
    private final LoadState state;
    private final boolean[] own;
    private final boolean[] other;

    public ImageCallback(File file, AdEventListener listener, LoadState state, boolean[] own, boolean[] other,
                         AdsNativeVO ad) {
        this.file = file;
        this.listener = listener;
        this.state = state;
        this.own = own;
        this.other = other;
        this.ad = ad;
    }

    void downloaded() {
        ad.imageFile = file.getAbsolutePath();
    }

    @Override
    public void onDownloadFinished(boolean isSucceed) {
        if (isSucceed) {
            downloaded();
            own[0] = true;
            // Success is reported only once other[0] is true; report() is checked after that flag,
            // so a download that finishes first does not use up the single report.
            if (other[0] && state.report() && listener != null) {
                listener.onReceiveAdSucceed(null);
                listener.onReceiveAdVoSucceed(ad);
            }
        } else if (state.report() && listener != null) {
            // A failure is reported at once, and after that report() turns down any later success.
            listener.onReceiveAdFailed(new ZCNative(state.context) {
                @Override
                public String getErrorsMsg() {
                    return "Download failed: " + file.getName();
                }
            });
        }
    }
}
