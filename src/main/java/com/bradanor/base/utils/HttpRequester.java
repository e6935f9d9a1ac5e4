/*
 * executeAsync runs the blocking get on a shared cached thread pool, then posts the result or the
 * failure to a main-looper handler, so every listener call happens on the main thread. With a null
 * listener the request still runs and failures are still logged, but nobody hears the result.
 */
package com.bradanor.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GETs a URL off the main thread and answers on the main thread.
 */
public class HttpRequester {
    /**
     * A cached pool starts a new thread when none is idle, so requests made at the same time do
     * not wait in line for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onGetDataSucceed(byte[] data);

        void onGetDataFailed(String error);
    }

    public static void executeAsync(final String url, final Listener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from get, including a status outside 2xx, goes to the catch
                    // below.
                    final byte[] data = get(url);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onGetDataSucceed(data);
                            }
                        }
                    });
                } catch (final Exception e) {
                    SLog.w("HttpRequester failed: " + url + " " + e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // String.valueOf makes sure a message-less exception reaches the
                                // listener as the text null instead of a null reference.
                                listener.onGetDataFailed(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The body of a 2xx answer; any other status throws.
     */
    public static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting may take up to 15 s and each read up to 20 s; going past either limit throws,
        // which executeAsync reports as a failure.
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(20 * 1000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            }
        } finally {
            // disconnect runs both on success and on every throw, including the status check.
            connection.disconnect();
        }
    }
}
