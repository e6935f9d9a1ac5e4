/*
 * Describes one download and carries its progress: DownloadControl reads the address, folder, file
 * name, retry count and listener, and writes the running byte count back through setFinished as
 * data arrives.
 */
package com.valdetor.multidownload.entitis;

import com.valdetor.multidownload.service.DownloadListener;

/**
 * One file to download: from url into saveDir/fileName, tried up to retryCount times.
 */
public class FileInfo {
    private final String url;
    private String fileName;
    private final String saveDir;
    private final int threadCount;
    private final int retryCount;
    private final boolean resumable;
    private final DownloadListener listener;
    /**
     * Volatile because the download thread writes it while listeners or other threads may read it
     * through getFinished.
     */
    private volatile long finished;

    public FileInfo(String url, String fileName, String saveDir, int threadCount, int retryCount, boolean resumable,
                    DownloadListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.saveDir = saveDir;
        this.threadCount = threadCount;
        this.retryCount = retryCount;
        this.resumable = resumable;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The name is the only setting that can change; DownloadControl builds the target file from it
     * at the start of each attempt.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public DownloadListener getListener() {
        return listener;
    }

    /** Bytes downloaded so far. */
    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }
}
