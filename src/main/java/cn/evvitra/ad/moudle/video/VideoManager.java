/*
 * Fetches an ordered list of ad-source entries for a video placement and loads them one at a time
 * through a single shared instance. getEvviTraVideoView stores the activity, id and listener,
 * resets the index and sends the request. A status of 0 stores the list and calls getVideoAdData.
 * That method maps the entry's sdk id to an internal type, maps the type to an adapter, replaces
 * any previous adapter and calls load with the stored size. The caller then checks isReady and
 * calls showVideo, while pause, resume and destroy are passed on to the current adapter.
 */
package cn.evvitra.ad.moudle.video;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.RequestCallback;
import cn.evvitra.ad.adapter2.PangleRewardVideoAdapter;
import cn.evvitra.ad.adapter.base.AdAdapterBase;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.gdt2.Sdk40VideoView;
import cn.evvitra.ad.hyadx.RewardVideoAdapter;
import cn.evvitra.ad.inmobi.InMobiInterstitialAdapter;
import cn.evvitra.ad.kuaishou.KsRewardVideoAdapter;
import cn.evvitra.ad.mediation.EvvitraVideoAdView;
import cn.evvitra.ad.reward.RewardVideoAdProvider;
import cn.evvitra.ad.sdk.sdk114.Sdk114VideoAdapter;
import cn.evvitra.ad.sdk.sdk127.Sdk127VideoAdapter;
import cn.evvitra.ad.sigmob.SigmobRewardVideoAdapter;
import cn.evvitra.ad.utils.AdErrorReporter;

import java.util.List;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * 视频管理
 */
public class VideoManager {
    private static final String TAG = VideoManager.class.getSimpleName();
    //基类
    private AdAdapterBase evvitraVideoBaseUtils;
    //当前请求的sdk广告数组下标
    private int sdkIndex = 0;
    /**
     * Entries from the last status-0 response, walked in order by getVideoAdData. This stays null
     * until such a response arrives.
     */
    private List<MulAdData.DataBean> dataBeans;
    //单例
    public static VideoManager videoManager;

    /**
     * 控制器
     *
     * @return VideoManager
     */
    public synchronized static VideoManager getInstance() {
        // An existing instance is reused as it is, so its list, index and adapter survive until
        // onDestroy clears the static field.
        if (ADManager.getAppInfo() == null) Log.e(TAG, "");
        if (videoManager == null) {
            videoManager = new VideoManager();
        }
        return videoManager;
    }


    /**
     * Requested size, passed to each adapter's load call. Both values stay 0 until
     * setImageAcceptedSize is called.
     */
    private int width;
    private int height;

    /**
     * 设置图片的宽高
     */
    public void setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Scaling mode, used only by the type 0 adapter.
     */
    private int adScalingModel;

    /**
     * 设置广告的缩放模式
     */
    public void setAdScalingModel(int adScalingModel) {
        this.adScalingModel = adScalingModel;
    }

    public int getAdScalingModel() {
        return adScalingModel;
    }

    /**
     * Orientation defaults to -1 and is handed only to the type 0 adapter.
     */
    private int adOrientation = -1;

    /**
     * 设置广告 方向
     */
    public void setVideoOrientation(int adOrientation) {
        this.adOrientation = adOrientation;
    }

    /**
     * Stored by getEvviTraVideoView and read by getVideoAdData, which reports code 19 when the
     * context is null.
     */
    private Activity context;
    private String adId;

    //视频监听
    VideoViewListener videoViewListener;

    /**
     * 请求视频广告
     *
     * @param context       activity
     * @param videoId       广告位id
     * @param videoListener 回调接口
     */
    public void getEvviTraVideoView(final Activity context, final String videoId, final VideoViewListener videoListener) {
        // These fields are stored before the id is checked, so a rejected call still overwrites
        // the previous listener, activity and id.
        this.videoViewListener = videoListener;
        this.context = context;
        this.adId = videoId;
        sdkIndex = 0;
        // An empty id is reported through onRequestFailed with code 10, while later failures go
        // through onVideoPlayFailed. The context is checked only later, in getVideoAdData.
        if (null == videoId || TextUtils.isEmpty(videoId)) {
            if (null != videoListener) {
                //广告id为空
                videoListener.onRequestFailed(videoId, 10, "");
            }
        } else {
            AdRequester.requestAdList(context, "", videoId, 14, new RequestCallback<MulAdData>() {
                @Override
                public void onSuccess(MulAdData mulAdData) {
                    // A null response produces no callback.
                    if (mulAdData != null) {
                        switch (mulAdData.getStatus()) {
                            case 0:
                                dataBeans = mulAdData.getData();
                                getVideoAdData();
                                break;
                            case 1:
                                if (null != videoListener)
                                    //没有配置发送列表
                                    videoListener.onVideoPlayFailed(videoId, 20, "\u6ca1\u6709\u914d\u7f6e\u53d1\u9001\u5217\u8868");
                                break;
                            case 2:
                                if (null != videoListener)
                                    //参数检查不通过，或广告位不是SDK对接
                                    videoListener.onVideoPlayFailed(videoId, 21,
                                            "\u53c2\u6570\u68c0\u67e5\u4e0d\u901a\u8fc7\uff0c\u6216\u5e7f\u544a\u4f4d\u4e0d\u662fSDK\u5bf9\u63a5");
                                break;
                            // Only unexpected statuses reach here, so the status serves as both
                            // code and message; for example, status 7 becomes code 7 with message
                            // "7".
                            default:
                                int evvitraCode = mulAdData == null ? 102 : mulAdData.getStatus();
                                String evvitraMsg = mulAdData == null ? "" : "" + mulAdData.getStatus();
                                AdErrorReporter.report(videoId, evvitraCode, "" + evvitraMsg, videoListener);
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    AdErrorReporter.report(videoId, code, msg, videoListener);
                }
            });
        }
    }

    /**
     * sdkIndex is incremented before the adapter is built, so the value passed here already points
     * at the entry after the current one.
     */
    public boolean isLastRequest() {
        return TrackingReporter.isLastRequest(dataBeans, sdkIndex);
    }


    /**
     * Runs the same checks as the request path in case it is called directly, then tries the entry
     * at sdkIndex. An exhausted or null list returns without any callback.
     */
    public void getVideoAdData() {
        if (null == context) {
            if (null != videoViewListener) {
                videoViewListener.onVideoPlayFailed(adId, 19, "Context is NUll,\u68c0\u67e5\u4e0a\u4e0b\u6587\u5bf9\u8c61");
            }
        } else if (TextUtils.isEmpty(adId)) {
            //广告id为空
            if (null != videoViewListener)
                videoViewListener.onVideoPlayFailed(adId, 10, "");
        } else {
            if (null != dataBeans && sdkIndex < dataBeans.size()) {
                MulAdData.DataBean data = dataBeans.get(sdkIndex);
                if (data != null) {
                    // Destroying the old adapter first keeps at most one adapter alive.
                    if (evvitraVideoBaseUtils != null) {
                        evvitraVideoBaseUtils.onDestroy();
                        evvitraVideoBaseUtils = null;
                    }
                    int type = 0;
                    // Advancing here, before the switch, means an entry with an unknown id still
                    // uses up its place in the list.
                    sdkIndex++;
                    // The string id is first mapped to an internal type, and the second switch
                    // then picks the adapter class for that type; for example, id "40" gives type
                    // 2 and the second switch builds the matching adapter.
                    switch (data.getSdkid()) {
                        case "0":
                            type = 0;
                            break;
                        case "96":
                            type = 4;
                            break;
                        case "87":
                            type = 1;
                            break;
                        case "153":
                            type = 9;
                            break;
                        case "145":
                            type = 8;
                            break;
                        case "40":
                            type = 2;
                            break;
                        case "88":
                            type = 3;
                            break;
                        case "114":
                            type = 6;
                            break;
                        case "109":
                            type = 5;
                            break;
                        case "127":
                            type = 7;
                            break;
                        // Any id not listed maps to -1, which the second switch reports with code
                        // 102.
                        default:
                            type = -1;
                            break;
                    }

                    switch (type) {
                        case 0:
                            evvitraVideoBaseUtils = new EvvitraVideoAdView(context, data, adOrientation, adScalingModel);
                            break;
                        case 2:
                            evvitraVideoBaseUtils = new Sdk40VideoView(context, data);
                            break;
                        case 1:
                            evvitraVideoBaseUtils = new RewardVideoAdProvider(context, data);
                            break;
                        case 3:
                            evvitraVideoBaseUtils = new PangleRewardVideoAdapter(context, data);
                            break;
                        case 4:
                            evvitraVideoBaseUtils = new SigmobRewardVideoAdapter(context, data);
                            break;
                        case 5:
                            evvitraVideoBaseUtils = new InMobiInterstitialAdapter(context, data);
                            break;
                        case 6:
                            evvitraVideoBaseUtils = new Sdk114VideoAdapter(context, data);
                            break;
                        case 7:
                            evvitraVideoBaseUtils = new Sdk127VideoAdapter(context, data);
                            break;
                        case 8:
                            evvitraVideoBaseUtils = new KsRewardVideoAdapter(context, data);
                            break;
                        case 9:
                            evvitraVideoBaseUtils = new RewardVideoAdapter(context, data);
                            break;
                        // No adapter is built here, so the field stays null after the earlier
                        // destroy and the load call below is skipped.
                        default:
                            AdErrorReporter.report(adId, 102, "", videoViewListener);
                            break;
                    }
                    // load only prepares the ad; displaying it is a separate step through
                    // showVideo.
                    if (evvitraVideoBaseUtils != null)
                        evvitraVideoBaseUtils.load(videoViewListener, width, height);
                }
            }
        }
    }

    /**
     * Returns false when no adapter exists; otherwise it defers to the adapter's own readiness.
     */
    public boolean isReady() {
        boolean ready = false;
        if (evvitraVideoBaseUtils != null) {
            ready = evvitraVideoBaseUtils.isReady();
        }
        return ready;
    }

    /**
     * Does nothing when no adapter has been built.
     */
    public void showVideo() {
        if (evvitraVideoBaseUtils != null) {
            evvitraVideoBaseUtils.onShow();
        }
    }

    public VideoViewListener getVideoViewListener() {
        return videoViewListener;
    }

    public void onPause() {
        if (evvitraVideoBaseUtils != null) {
            evvitraVideoBaseUtils.onPause();
        }
    }

    public void onResume() {
        if (evvitraVideoBaseUtils != null) {
            evvitraVideoBaseUtils.onResume();
        }
    }

    /**
     * Destroys the current adapter, drops the listener and clears the static instance, so the next
     * getInstance call builds a new manager.
     */
    public void onDestroy() {
        if (evvitraVideoBaseUtils != null) {
            evvitraVideoBaseUtils.onDestroy();
        }
        if (videoViewListener != null) videoViewListener = null;
        videoManager = null;
    }

}
