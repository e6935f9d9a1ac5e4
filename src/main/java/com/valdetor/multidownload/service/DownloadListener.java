/*
 * Receives a download's events from DownloadControl: start, progress, then success or failure, or
 * a duplicate-address notice.
 */
package com.valdetor.multidownload.service;

import com.valdetor.multidownload.entitis.FileInfo;

public interface DownloadListener {
    void onStart(FileInfo fileInfo);

    void onProgress(FileInfo fileInfo);

    void onSuccess(FileInfo fileInfo);

    void onFailure(FileInfo fileInfo);

    void onAlreadyDownloading(FileInfo fileInfo);
}
