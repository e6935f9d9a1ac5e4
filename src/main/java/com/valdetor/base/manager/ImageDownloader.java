/*
 * Adapts FileDownloader's listener to this class's DownloadCallback: a completed download reports
 * onSuccess and a failed one reports onFailure, each with the URL that FileDownloader passes back.
 */
package com.valdetor.base.manager;

import com.bradanor.base.manager.FileDownloader;

import java.io.File;

/**
 * Downloads an ad's image into a file.
 */
public class ImageDownloader {
    public interface DownloadCallback {
        void onSuccess(String url);

        void onFailure(String url);
    }

    /**
     * The callback runs on whatever thread FileDownloader calls its listener from.
     */
    public static void download(String url, File file, final DownloadCallback callback) {
        FileDownloader.download(url, file, new FileDownloader.DownloadListener() {
            @Override
            public void onComplete(String url) {
                callback.onSuccess(url);
            }

            @Override
            public void onFailure(String url) {
                callback.onFailure(url);
            }
        });
    }
}
