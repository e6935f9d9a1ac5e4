/*
 * Talks to the ad server through one shared OkHttp client. Ad lists and creatives are GET requests
 * whose URL carries device and app query parameters. Gson turns the JSON body into the requested
 * class, and every outcome is posted to a main-looper handler, so callbacks run on the UI thread.
 * Tracking hits and log uploads fire and forget, and images come back as decoded bitmaps. Failure
 * codes are NETWORK_ERROR for no answer or a bad URL, PARSE_ERROR for unreadable JSON, and the
 * HTTP status otherwise.
 */
package cn.evvitra.ad.data.network.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.core.AppInfo;
import cn.evvitra.ad.core.DeviceInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * The own ad server: the list of sources of a slot, the own creatives, tracking addresses, crash
 * logs and images. Answers reach their callbacks on the main thread.
 */
public class AdRequester {
    /** The ad server's domain; requests go to api.&lt;domain&gt;. */
    public static String domain = "evvitra-ad.example";

    /** Code of a request that got no answer. */
    public static final int NETWORK_ERROR = 100;
    /** Code of an answer that could not be read. */
    public static final int PARSE_ERROR = 101;

    /**
     * A single client serves every call, so its connection pool and dispatcher threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp delivers answers on its own threads; posting through this handler moves each callback
     * onto the main thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    /**
     * Prefixes "api." to the current value of domain, so a change to domain affects every request
     * built afterwards.
     */
    private static Uri.Builder api(String path) {
        return Uri.parse("http://api." + domain + path).buildUpon();
    }

    /** The device and app facts that every ad request carries. */
    private static Uri.Builder withDevice(Uri.Builder url) {
        // When either is null, its parameters are left out of the URL and the request still goes
        // ahead.
        AppInfo app = ADManager.getAppInfo();
        DeviceInfo device = ADManager.getDeviceInfo();
        if (app != null) {
            url.appendQueryParameter("appid", app.getAppid()).appendQueryParameter("pkg", app.getPackageName());
        }
        if (device != null) {
            // The network type is an int, sent as its decimal string.
            url.appendQueryParameter("os", device.getOsVersion())
                    .appendQueryParameter("model", device.getModel())
                    .appendQueryParameter("androidid", device.getAndroidId())
                    .appendQueryParameter("oaid", device.getOaid())
                    .appendQueryParameter("network", String.valueOf(device.getNetworkType()));
        }
        return url;
    }

    /** The list of sources for an ad id and ad type. */
    public static void requestAdList(Context context, String mediaId, String adId, int type,
                                     RequestCallback<MulAdData> callback) {
        get(withDevice(api("/ad/list").appendQueryParameter("adid", adId)
                .appendQueryParameter("type", String.valueOf(type))).build().toString(), MulAdData.class, callback);
    }

    /** An own creative of a slot and ad type. */
    public static <T> void request(Context context, String slotId, int type, String appId, Class<T> kind,
                                   RequestCallback<T> callback) {
        get(withDevice(api("/ad/get").appendQueryParameter("slotid", slotId)
                .appendQueryParameter("type", String.valueOf(type))).build().toString(), kind, callback);
    }

    /** Reads the JSON at url. */
    public static <T> void request(String url, Class<T> kind, RequestCallback<T> callback) {
        get(url, kind, callback);
    }

    /**
     * Shared path of the typed requests: build the request, enqueue it, then deliver exactly one
     * of onSuccess or onFailure through the main handler.
     */
    private static <T> void get(String url, final Class<T> kind, final RequestCallback<T> callback) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-HTTP URL;
            // no call is made, and the error is reported as NETWORK_ERROR.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            fail(callback, NETWORK_ERROR, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, NETWORK_ERROR, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final T result;
                try {
                    // A non-2xx answer passes its HTTP status and message through, so a 404
                    // reaches onFailure with code 404 rather than NETWORK_ERROR.
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), response.message());
                        return;
                    }
                    // Gson reports bad JSON as a RuntimeException, which is caught below as
                    // PARSE_ERROR. An empty body makes Gson return null, which then reaches
                    // onSuccess as a null result.
                    result = gson.fromJson(response.body().string(), kind);
                } catch (RuntimeException e) {
                    fail(callback, PARSE_ERROR, e.getMessage());
                    return;
                } finally {
                    // Runs on every path, including the early returns, so the response and its
                    // connection are always released.
                    response.close();
                }
                // Success is posted only after the try completes normally, so a request that
                // failed never also delivers a result.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Always posts, even when called on the main thread from the bad-URL path, so onFailure never
     * runs synchronously inside the request method.
     */
    private static void fail(final RequestCallback<?> callback, final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, message);
            }
        });
    }

    /** Fires a tracking address; its answer is not read. */
    public static void sendRequest(String url) {
        // Null and empty addresses are skipped. A malformed address is swallowed by the catch
        // below, and network failures are ignored.
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is never read; closing the response only frees the connection.
                    response.close();
                }
            });
        } catch (IllegalArgumentException ignored) {
        }
    }

    /** Sends crash logs to the server. */
    public static void uploadLog(Context context, String appId, String[] logs) {
        // The log lines are sent as one JSON array of strings in the POST body.
        String body = gson.toJson(logs);
        Request request = new Request.Builder()
                .url(withDevice(api("/log/upload")).appendQueryParameter("appid", appId).build().toString())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * Fetches and decodes an image. A network failure, a non-2xx status or bytes that are not an
     * image all end in onFailure on the main thread.
     */
    public static void loadImage(String url, final ImageLoadCallback callback) {
        try {
            client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final Bitmap bitmap;
                    try {
                        // BitmapFactory.decodeStream returns null for undecodable bytes, so that
                        // case and a non-2xx status both leave bitmap null.
                        bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                    } finally {
                        response.close();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                callback.onSuccess(bitmap);
                            } else {
                                callback.onFailure();
                            }
                        }
                    });
                }
            });
        } catch (IllegalArgumentException e) {
            // On a bad URL, onFailure runs immediately on the calling thread rather than being
            // posted like the other outcomes.
            callback.onFailure();
        }
    }
}
