/*
 * Fetches a URL through HttpRequester, writes the bytes to a .tmp file beside the target, then
 * renames that file onto the target. The listener hears onComplete or onFailure from inside
 * HttpRequester's main-thread callback, so the file write also runs on the main thread.
 */
package com.bradanor.base.manager;

import com.bradanor.base.utils.HttpRequester;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads a URL into a file, through a temporary file beside it.
 */
public class FileDownloader {
    public interface DownloadListener {
        void onComplete(String url);

        void onFailure(String url);
    }

    public static void download(final String url, final File target, final DownloadListener listener) {
        HttpRequester.executeAsync(url, new HttpRequester.Listener() {
            @Override
            public void onGetDataSucceed(byte[] data) {
                File temp = new File(target.getPath() + ".tmp");
                try (FileOutputStream out = new FileOutputStream(temp)) {
                    out.write(data);
                } catch (Exception e) {
                    // A failed write deletes the partial temp file and reports failure without
                    // trying the rename.
                    temp.delete();
                    listener.onFailure(url);
                    return;
                }
                if (temp.renameTo(target)) {
                    listener.onComplete(url);
                } else {
                    // When renameTo returns false, the temp file is removed, so no .tmp file is
                    // left behind.
                    temp.delete();
                    listener.onFailure(url);
                }
            }

            @Override
            public void onGetDataFailed(String error) {
                listener.onFailure(url);
            }
        });
    }
}
