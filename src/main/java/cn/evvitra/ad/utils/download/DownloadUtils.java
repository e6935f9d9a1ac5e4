/*
 * startDownload queues the file with DownloadManager, stores the record in DownloadStore under the
 * returned id as text, sends the type-7 tracking and returns the id. startDownloadWithListener
 * runs it first, then polls that download's row on the main thread every PROGRESS_MILLIS and
 * passes bytes done and total to the listener.
 */
package cn.evvitra.ad.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.utils.DownloadStore;
import cn.evvitra.ad.utils.FileStorage;

/**
 * Queues an APK with Android's DownloadManager into the SDK's download folder, keeps its record
 * under the download id and fires its download-started tracking.
 */
public class DownloadUtils {
    private static final long PROGRESS_MILLIS = 500;

    public static long startDownload(Context context, DownloadAd downloadAd) {
        // The name is filled in on the record itself before it is stored below, so the stored
        // record carries the name the file was given.
        if (TextUtils.isEmpty(downloadAd.getApkName())) {
            downloadAd.setApkName(String.valueOf(System.currentTimeMillis()));
        }
        File file = new File(FileStorage.getStorageDir(context), downloadAd.getApkName() + ".apk");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadAd.getUrl()))
                .setDestinationUri(Uri.fromFile(file))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue gives the id that the stored record and the progress queries are keyed on. The
        // record is saved only after this call, so an exception from enqueue leaves nothing stored
        // and sends no tracking.
        long id = manager.enqueue(request);
        DownloadStore.put(context, String.valueOf(id), downloadAd);
        if (!TextUtils.isEmpty(downloadAd.getTrackingUrlType7())) {
            AdRequester.sendRequest(downloadAd.getTrackingUrlType7());
        }
        return id;
    }

    /** As startDownload; the listener hears the bytes downloaded until the download ends. */
    public static void startDownloadWithListener(Context context, DownloadAd downloadAd, final DownloadListener listener) {
        final long id = startDownload(context, downloadAd);
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the cursor on every pass. If the row is missing, for
                // example because the download was removed, polling ends without a last call to
                // the listener.
                try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
                    if (cursor == null || !cursor.moveToFirst()) {
                        return;
                    }
                    int done = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // DownloadManager reports -1 here until the total size is known, so a listener
                    // that works out a percentage must check for it.
                    int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    listener.onProgress(done, total);
                    // Pending, running and paused downloads keep polling; a successful or failed
                    // one gets its last progress call and then stops.
                    if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                        handler.postDelayed(this, PROGRESS_MILLIS);
                    }
                }
            }
        });
    }
}
