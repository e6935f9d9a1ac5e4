/*
 * Runs downloads on a shared cached thread pool: start turns away an address already in progress,
 * then one worker makes up to the retry count of attempts, streams each to disk with progress
 * callbacks, and reports the result. The set of in-flight addresses is the only shared state and
 * is guarded by its own lock.
 */
package com.valdetor.multidownload.service;

import android.content.Context;

import com.valdetor.multidownload.entitis.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files off the main thread, one download per address at a time; the listener hears on
 * the download's thread.
 */
public class DownloadControl {
    private static DownloadControl instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Set<String> downloading = new HashSet<>();

    public static synchronized DownloadControl getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadControl();
        }
        return instance;
    }

    public void start(final FileInfo fileInfo) {
        synchronized (downloading) {
            if (!downloading.add(fileInfo.getUrl())) {
                // The duplicate is reported on the caller's thread, and nothing is queued for it.
                fileInfo.getListener().onAlreadyDownloading(fileInfo);
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fileInfo.getListener().onStart(fileInfo);
                boolean done = false;
                // At least one attempt is made: a retry count of 0 gives 1 try, and 3 gives up to
                // 3, stopping at the first success.
                for (int i = 0; i < Math.max(1, fileInfo.getRetryCount()) && !done; i++) {
                    done = download(fileInfo);
                }
                synchronized (downloading) {
                    // The address is freed before the final callback, so a listener may start the
                    // same address again from onSuccess or onFailure.
                    downloading.remove(fileInfo.getUrl());
                }
                if (done) {
                    fileInfo.getListener().onSuccess(fileInfo);
                } else {
                    fileInfo.getListener().onFailure(fileInfo);
                }
            }
        });
    }

    private static boolean download(FileInfo fileInfo) {
        File file = new File(fileInfo.getSaveDir(), fileInfo.getFileName());
        file.getParentFile().mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(20 * 1000);
            // Any status other than 200 counts as a failed attempt, and the file is not opened for
            // writing.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Counted afresh on each attempt, so a retry restarts progress from zero;
                // onProgress fires once per read of up to 8192 bytes.
                long finished = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    finished += len;
                    fileInfo.setFinished(finished);
                    fileInfo.getListener().onProgress(fileInfo);
                }
            }
            return true;
        } catch (Exception e) {
            // Deletes the target file after any exception, including a timeout, so a cut-off
            // download is not kept.
            file.delete();
            return false;
        }
    }
}
