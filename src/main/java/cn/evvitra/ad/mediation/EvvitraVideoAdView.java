/*
 * Serves a reward video from the own ad server in two stages: a request for a creative of type
 * VIDEO, then a download of its video to local storage on a background thread. The adapter becomes
 * ready and tells the host only after the file is complete. onShow then hands the stored creative
 * and file name to VideoViewActivity and clears readiness, so each download plays once.
 */
package cn.evvitra.ad.mediation;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.evvitra.ad.adapter.base.AdAdapterBase;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.RequestCallback;
import cn.evvitra.ad.utils.FileStorage;
import cn.evvitra.ad.view.video.VideoViewActivity;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * The own reward video: the creative comes from the own ad server, its video is downloaded before
 * the host hears it is loaded, and it plays in the reward player.
 */
public class EvvitraVideoAdView extends AdAdapterBase {
    /** Ad type of a reward video on the own ad server. */
    static final int VIDEO = 14;
    /** Code of a creative without a video, or whose video did not download. */
    static final int NO_VIDEO = 3;

    /**
     * Passed to the player as extras unchanged; this class does not interpret them.
     */
    private final int adOrientation;
    private final int adScalingModel;
    private BaseData<Object> adData;
    /**
     * The millisecond time at download start, e.g. 12345, which names the file 12345.mp4; the
     * player receives only this name.
     */
    private String videoName;
    /**
     * True only between a finished download and the next onShow or onDestroy.
     */
    private boolean ready;

    public EvvitraVideoAdView(Activity activity, MulAdData.DataBean dataBean, int adOrientation, int adScalingModel) {
        this.activity = activity;
        this.dataBean = dataBean;
        this.adOrientation = adOrientation;
        this.adScalingModel = adScalingModel;
        idPrefix = "V_";
        if (dataBean != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
        }
    }

    private String adId() {
        return idPrefix + slotId;
    }

    @Override
    protected void initEvvitraMulVideoView() {
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        AdRequester.request(activity, slotId, VIDEO, ADManager.getAppInfo().getAppid(), BaseData.class,
                new RequestCallback<BaseData>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(BaseData result) {
                        // A null result fails with NO_VIDEO; otherwise the code is the result's
                        // status, so a status-0 result that lacks a video or url fails with code
                        // 0.
                        if (result == null || result.getStatus() != 0 || result.getVideo() == null
                                || result.getVideo().getUrl() == null) {
                            notifyLoadFailed(adId(), result == null ? NO_VIDEO : result.getStatus(), "no video");
                            return;
                        }
                        // Stored before the download so onShow can pass it to the player once the
                        // file is ready.
                        adData = result;
                        download(result.getVideo().getUrl());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        notifyLoadFailed(adId(), code, message);
                    }
                });
    }

    private void download(final String url) {
        videoName = String.valueOf(System.currentTimeMillis());
        // The path is the directory string with the name appended directly; no separator is added
        // here.
        final File file = new File(FileStorage.getDirectoryPath(activity, "evvitra") + videoName + ".mp4");
        // Network I/O runs on its own thread, and the outcome returns through runOnUiThread so
        // that every listener call happens on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Both streams are closed even when a read or write throws.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    // Checked after copying: a status other than 200, or any exception while
                    // connecting, reading or writing, counts as not downloaded.
                    done = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                } catch (Exception e) {
                    done = false;
                }
                final boolean downloaded = done;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!downloaded) {
                            // Removes any partly written file before reporting the failure.
                            file.delete();
                            notifyLoadFailed(adId(), NO_VIDEO, "video not downloaded");
                            return;
                        }
                        ready = true;
                        if (dataBean != null) {
                            // Response tracking is sent only once the video is on disk, so a
                            // creative whose download fails is not reported as a response.
                            TrackingReporter.report(null, dataBean.getResp_tracking());
                        }
                        if (videoListener != null) {
                            videoListener.onLoadVideo(adId());
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onShow() {
        if (!ready) {
            notifyPlayFailed(adId());
            return;
        }
        // Cleared before the player starts, so a second onShow reports a play failure instead of
        // launching the player again.
        ready = false;
        activity.startActivity(new Intent(activity, VideoViewActivity.class)
                .putExtra("data", adData)
                .putExtra("videoName", videoName)
                .putExtra("adOrientation", adOrientation)
                .putExtra("adScalingModel", adScalingModel));
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        ready = false;
    }
}
