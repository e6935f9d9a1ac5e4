/*
 * Shows a full-screen reward video ad and reports what happens while it plays. handleIntent reads
 * the ad data, the cached video name and the orientation from the intent, and bindData builds the
 * player layout only for video ads. After that, the player's callbacks in videoPlayCallback drive
 * the screen: they send tracking URLs, forward events to the VideoViewListener held by
 * VideoManager, and at the end either close the screen or show an end image with a close button.
 * Taps on the bottom bar or the video go through onAdClick, which sends click tracking and then
 * opens a deeplink, a web page, a URI or a download. Every touch also passes through clickHelper
 * before normal dispatch, and the lifecycle methods pause and resume the player through the shared
 * paused flag and mediaType.
 */
package cn.evvitra.ad.view.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.ImageLoadCallback;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.moudle.video.VideoManager;
import cn.evvitra.ad.utils.AdLogger;
import cn.evvitra.ad.utils.FileStorage;
import cn.evvitra.ad.utils.download.DownloadAd;
import cn.evvitra.ad.utils.download.DownloadUtils;
import cn.evvitra.ad.view.imageview.AdImgListener;
import cn.evvitra.ad.view.imageview.AdImgView;
import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;

import java.util.List;
import java.util.Random;

import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

public class VideoViewActivity extends Activity {
    private String logTag = VideoViewActivity.class.getName();
    private RelativeLayout rootLayout;
    private int mediaType;
    /**
     * Marker stored in mediaType once the video layout is built. mediaType stays 0 for any other
     * ad, so the lifecycle methods then skip every player call.
     */
    private final int typeVideo = 1048850;
    private AdVideoView videoView;
    private BaseData<Object> adData;
    String videoName;
    private LinearLayout bottomLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView actionView;
    /**
     * Set by onPause and onResume, and handed to the video view when the layout is built.
     */
    private boolean paused = false;
    private RelativeLayout closeLayout;
    private ImageView closeView;
    private AdImgView endImageView;
    /**
     * Records every dispatched touch, so that processUrl can later rewrite the click tracking URLs
     * and the landing page URL.
     */
    private NativeTouchTracker clickHelper = new NativeTouchTracker();
    /**
     * Taken from VideoManager and may be null, so every call on it is guarded.
     */
    VideoViewListener videoListener;
    /**
     * Comes from VideoManager. It sets the video scaling, the end image scale mode and the icon
     * scale type.
     */
    private int scalingModel;
    // 启动参数中携带的缩放模式
    private int adScalingModel;
    /**
     * Stays -1 when the intent has no "adOrientation" extra. It is also forwarded to the HTML end
     * page.
     */
    private int orientation;

    /**
     * Only decides whether onDestroy tears the player and the cached file down.
     */
    private String videoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdLogger.setupActivity(this);
        super.onCreate(savedInstanceState);
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
        // All setup happens in handleIntent, so a later intent delivered through onNewIntent
        // rebuilds the same way.
        handleIntent(getIntent());
    }

    /**
     * Forces landscape when the screen is portrait and orientation is 0, and forces portrait when
     * the screen is not portrait and orientation is anything else. A missing extra (-1) therefore
     * switches a landscape screen to portrait and leaves a portrait screen alone.
     */
    private void initOrientation(int orientation) {
        //竖屏
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (orientation == 0) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            //水平方向显示
            if (orientation != 0) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        Log.e("initOrientation: ", "------------");
    }

    private void handleIntent(Intent intent) {
        // With no intent there is no ad to show, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }
        orientation = intent.getIntExtra("adOrientation", -1);
        initOrientation(orientation);
        videoType = intent.getStringExtra("evvitra_video_type");
        // Fetched on every intent, because onDestroy may already have cleared the field.
        videoListener = VideoManager.getInstance().getVideoViewListener();

        // Clears views from an earlier intent. initRewardView replaces the whole content view in
        // any case.
        rootLayout.removeAllViews();

        // The whole ad travels as a Serializable extra under "data".
        adData = (BaseData<Object>) intent.getSerializableExtra("data");
        videoName = intent.getStringExtra("videoName");
        // Falls back to 4098 when the extra is absent.
        adScalingModel = intent.getIntExtra("adScalingModel", 4098);
        // The scaling used everywhere below comes from the manager, not from the intent extra.
        scalingModel = VideoManager.getInstance().getAdScalingModel();

        bindData(adData);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Replaces rootLayout as the content view. It needs adData.getVideo() and videoName to be
     * non-null before the first use below. The file path is the "evvitra" storage directory followed
     * by videoName plus ".mp4".
     */
    private void initRewardView() {
        // Inflated without a parent and then set as the content view directly.
        View rv = LayoutInflater.from(VideoViewActivity.this).inflate(R.layout.evvitra_reward_video, null);
        setContentView(rv);
        videoView = rv.findViewById(R.id.adVideoView);
        bottomLayout = rv.findViewById(R.id.ll_evvitra_reward_bottom);
        iconView = rv.findViewById(R.id.iv_evvitra_reward_icon);
        titleView = rv.findViewById(R.id.tv_evvitra_reward_title);
        descView = rv.findViewById(R.id.tv_evvitra_reward_des);
        actionView = rv.findViewById(R.id.tv_evvitra_reward_action);
        closeLayout = rv.findViewById(R.id.rl_evvitra_reward_closed);
        closeView = rv.findViewById(R.id.iv_evvitra_reward_closed);
        endImageView = rv.findViewById(R.id.iv_evvitra_reward_end_image);
        videoView.setAdVideoListener(videoPlayCallback);
        videoView.setAdType(12292);
        // Hands over the current paused flag, so a layout built while paused knows it.
        videoView.setViewState(paused);
        // The ad's keep value is applied as the forced time only when it is nonzero.
        if (adData.getVideo() != null && adData.getVideo().getKeep() != 0) {
            videoView.setForceTime(adData.getVideo().getKeep());
        }
        // 视频播放模式绑定
        videoView.setVideoScalingModel(scalingModel);
        // For example, videoName "abc" plays the file "abc.mp4" from the directory that
        // getDirectoryPath returns.
        videoView.setDataSource(FileStorage.getDirectoryPath(this, "evvitra") + videoName.concat(".mp4"));
        if (adData.getVideo() != null) {
            String title = adData.getVideo().getTitle();
            String desc = adData.getVideo().getDesc();
            String logo = adData.getVideo().getLogo();
            String action_text = adData.getVideo().getAction_text();
            // The bar appears only when title, description, logo and action text are all
            // non-empty. If any one of them is empty, the bar keeps the visibility the layout
            // declares.
            if (bottomLayout != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(logo) && !TextUtils.isEmpty(action_text)) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAdClick();
                    }
                });
                iconView = rv.findViewById(R.id.iv_evvitra_reward_icon);
                titleView = rv.findViewById(R.id.tv_evvitra_reward_title);
                descView = rv.findViewById(R.id.tv_evvitra_reward_des);
                actionView = rv.findViewById(R.id.tv_evvitra_reward_action);
                if (iconView != null) {
                    // The icon's scale type is chosen in loadImage from scalingModel.
                    loadImage(iconView, logo);
                }
                if (titleView != null) {
                    titleView.setText(title);
                }
                if (descView != null) {
                    descView.setText(desc);
                }
                if (actionView != null) {
                    actionView.setText(action_text);
                }

            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is recorded before normal dispatch, so the helper has seen a tap before any
        // click handler runs.
        clickHelper.track(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void showExitDialog() {
        // Shown when playback is interrupted.
        AlertDialog alertDialog = new AlertDialog.Builder(VideoViewActivity.this)
                .setTitle("关闭视频？")
                .setMessage("您将会失去奖励")
                .setPositiveButton("关闭视频", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Closing from this dialog reports onVideoClosed without onRewardVerify.
                        if (videoListener != null) {
                            videoListener.onVideoClosed(getTagId(adData));
                        }
                        dialogInterface.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("继续播放视频", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Continuing only dismisses the dialog and makes no call to the player.
                        dialogInterface.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Each URL is reported once. When playPercent is non-null it is treated as seconds: "12" puts
     * 12 in __PLAY_SEC__ and 12000 in __PLAY_MSEC__; "" puts "" in both. Null skips all
     * substitution.
     */
    private void reportTrackingUrls(List<String> trackingUrls, String playPercent) {
        if (trackingUrls != null && trackingUrls.size() > 0) {
            for (int i = 0; i < trackingUrls.size(); i++) {
                String url = trackingUrls.get(i);
                if (playPercent != null) {
                    if (url.contains("__PLAY_SEC__")) {
                        // replaceAll reads its first argument as a regex. These placeholders hold
                        // only letters and underscores, so they match literally.
                        url = url.replaceAll("__PLAY_SEC__", playPercent);
                    }
                    if (url.contains("__PLAY_MSEC__")) {
                        url = url.replaceAll("__PLAY_MSEC__",
                                playPercent.isEmpty() ? "" : "" + Integer.parseInt(playPercent) * 1000);
                    }
                }
                // Each URL is sent whether or not it contained any placeholder.
                AdRequester.sendRequest(url);
            }
        }
    }

    /**
     * For vtype 2 the video view is built. Any other vtype, image ads (vtype 1) among them, reports
     * failure code 5 and closes the screen.
     */
    private void bindData(BaseData<Object> evvitraRewardBiddingAdData) {
        this.adData = evvitraRewardBiddingAdData;
        // The ad kind is chosen by vtype.
        switch (evvitraRewardBiddingAdData.getVtype()) {
            case 2:
                mediaType = typeVideo;
                initRewardView();
                break;
            default:
                if (videoListener != null) {
                    videoListener.onVideoPlayFailed(getTagId(evvitraRewardBiddingAdData), 5, "SDK暂不支持此类型广告");
                }
                finish();
                break;
        }
    }

    /**
     * Returns "" for a null ad, so the listener calls never throw here.
     */
    private String getTagId(BaseData<Object> evvitraRewardBiddingAdData) {
        if (evvitraRewardBiddingAdData == null) {
            return "";
        }
        return evvitraRewardBiddingAdData.getTagid();
    }

    /**
     * Listener for the end image. The image is made visible only after it has loaded, so after a
     * load error it stays hidden.
     */
    private AdImgListener imageClickListener = new AdImgListener() {
        @Override
        public void onImageLoaded() {
            endImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onImageClick() {
            if (videoListener != null) {
                videoListener.onVideoClicked(getTagId(adData));
            }
        }

        @Override
        public void onImageError() {

        }
    };

    /**
     * Player callbacks. They all read adData.getVideo() without a null check, so they rely on a
     * video ad having been bound.
     */
    private AdVideoListener videoPlayCallback = new AdVideoListener() {
        @Override
        public void onPlayStart(int time) {
            if (videoListener != null) {
                videoListener.onVideoPlayStart(getTagId(adData));
            }
            // The start time fills the play placeholders. Impression tracking is sent with "",
            // which empties any placeholder it holds.
            reportTrackingUrls(adData.getVideo().getVm_p_start(), time + "");
            reportTrackingUrls(adData.getImp_tracking(), "");
        }

        @Override
        public void onPlayFinish(int duration) {
            reportTrackingUrls(adData.getVideo().getVm_p_succ(), duration + "");
            if (videoListener != null) {
                videoListener.onVideoFinish(getTagId(adData));
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.INVISIBLE);
            }
            // The screen closes right away when there is a non-empty HTML end page or no landing
            // page. Example: endpage_html "" with a non-empty ldp falls through to the end card. A
            // null end page with an empty ldp closes without opening anything.
            if (!TextUtils.isEmpty(adData.getVideo().getEndpage_html()) || TextUtils.isEmpty(adData.getLdp())) {
                if (videoListener != null) {
                    // Reward verification is always reported before closing on this path.
                    videoListener.onRewardVerify(getTagId(adData));
                }
                if (videoListener != null) {
                    videoListener.onVideoClosed(getTagId(adData));
                }
                // The HTML is passed only when it is non-null. An empty end page reaches this
                // point only when ldp is empty, and it is still passed.
                if (adData.getVideo().getEndpage_html() != null) {
                    startActivity(new Intent(VideoViewActivity.this, EvviTraWebViewActivity.class)
                            .putExtra("adOrientation",orientation)
                            .putExtra("html", adData.getVideo().getEndpage_html()));
                }
                finish();
                return;
            }
            // From here on the end card is shown, with a close button and, when imgurl is set, an
            // end image.
            if (closeLayout != null) {
                closeLayout.setVisibility(View.VISIBLE);
            }
            if (endImageView != null && closeLayout != null && !TextUtils.isEmpty(adData.getImgurl())) {
                endImageView.setAdImgListener(imageClickListener);
                // The name is the current millis followed by a random number from 0 to 9999
                // without padding, the same scheme as createRequestId.
                endImageView.setApkName(String.valueOf(System.currentTimeMillis()).concat((new Random().nextInt(10000)) + ""));
                /*
                 *******************************************************************************************
                 * 视频播放完成后 设置图片的缩放模式
                 */
                endImageView.setImgScaleMode(scalingModel);
                endImageView.setData(adData);
            }
            // Closing from the end card grants the reward first and then reports the close, unlike
            // the exit dialog.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoListener != null) {
                        videoListener.onRewardVerify(getTagId(adData));
                    }
                    if (videoListener != null) {
                        videoListener.onVideoClosed(getTagId(adData));
                    }
                    finish();
                }
            });
        }

        @Override
        public void onPlayClick(int time) {
            // Tapping the video reports onVideoClicked and then runs onAdClick. Tapping the bottom
            // bar runs onAdClick only.
            if (videoListener != null) {
                videoListener.onVideoClicked(getTagId(adData));
            }
            onAdClick();
        }

        @Override
        public void onPlayFailed(int time, String code) {
            // Null skips placeholder substitution. Code 9 here differs from code 5, which bindData
            // uses for an unsupported ad type.
            reportTrackingUrls(adData.getVideo().getVm_p_fail(), null);
            if (videoListener != null) {
                videoListener.onVideoPlayFailed(getTagId(adData), 9, "视频类广告播放异常");
            }
            finish();
        }

        @Override
        public void onPlayProgress(int time) {
            // Each checkpoint whose play_sec equals the reported second sends all of its URLs.
            // Several checkpoints with the same second all fire, and they fire again whenever the
            // player reports that second again.
            if (adData.getVideo().getVm_p_tracking() != null && adData.getVideo().getVm_p_tracking().size() > 0) {
                for (int i = 0; i < adData.getVideo().getVm_p_tracking().size(); i++) {
                    int key = adData.getVideo().getVm_p_tracking().get(i).getPlay_sec();
                    if (time == adData.getVideo().getVm_p_tracking().get(i).getPlay_sec()) {
                        if (adData.getVideo().getVm_p_tracking().get(i).getList() != null && adData.getVideo().getVm_p_tracking().get(i).getList().size() > 0) {
                            for (int j = 0; j < adData.getVideo().getVm_p_tracking().get(i).getList().size(); j++) {
                                AdRequester.sendRequest(adData.getVideo().getVm_p_tracking().get(i).getList().get(j));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onPlayInterrupt(int position) {
            // The interrupt position fills the placeholders, and then the user chooses between
            // closing and continuing.
            reportTrackingUrls(adData.getVideo().getVm_p_interrupt(), position + "");
            showExitDialog();
        }

        @Override
        public void onMute() {
            // Mute and unmute tracking send their URLs unchanged.
            reportTrackingUrls(adData.getVideo().getVm_p_mute(), null);
        }

        @Override
        public void onUnmute() {
            reportTrackingUrls(adData.getVideo().getVm_p_unmute(), null);
        }
    };

    //广告点击
    public void onAdClick() {
        if (adData.getClk_tracking() != null && adData.getClk_tracking().size() > 0) {
            for (int j = 0; j < adData.getClk_tracking().size(); j++) {
                AdRequester.sendRequest(clickHelper.processUrl(adData.getClk_tracking().get(j)));
            }
        }
        // 点击跳转
        String ldp = clickHelper.processUrl(adData.getLdp());
        if (adData != null && adData.getDeeplink() != null) {
            // A deeplink is used only when some installed activity can resolve it. Otherwise the
            // landing page is opened.
            if (canHandleDeeplink(this, adData.getDeeplink())) {
                if (adData.getDp_tracking() != null && adData.getDp_tracking().size() > 0) {
                    for (int i = 0; i < adData.getDp_tracking().size(); i++) {
                        AdRequester.sendRequest(adData.getDp_tracking().get(i));
                    }
                }
                AdLogger.openUri(this, adData.getDeeplink());
            } else {
                openLink(ldp);
            }
        } else {
            openLink(ldp);
        }

    }

    //Deeplink 打开&下载
    private void openLink(String ldp) {
        //开发属性 0-跳转，1-下载
        if (adData.getInteract_type() == 0) {
            // The "http" test already covers "https". Web URLs open in the in-app web view, and
            // any other scheme goes to AdLogger.openUri.
            if (ldp.startsWith("http") || ldp.startsWith("https") || ldp.startsWith("ftp")) {
                startActivity(new Intent(this, EvviTraWebViewActivity.class)
                        .putExtra("ldp", ldp));
            } else {
                AdLogger.openUri(this, ldp);
            }
        } else if (adData.getInteract_type() == 1) {
            DownloadAd downloadAd = createDownloadInfo(ldp, adData);
            DownloadUtils.startDownload(this, downloadAd);
        }
    }

    /**
     * Copies the conversion tracking URLs of types 5, 6 and 7 into the download request. If a type
     * appears more than once, the last one wins, and other types are ignored.
     */
    private DownloadAd createDownloadInfo(String url, BaseData<Object> adData) {
        DownloadAd downloadAd = new DownloadAd();
        downloadAd.setUrl(url);
        downloadAd.setRequestId(createRequestId());
        // 取后台下载监测地址
        if (adData.getConv_tracking() != null) {
            for (int i = 0; i < adData.getConv_tracking().size(); i++) {
                if (adData.getConv_tracking().get(i).getTrack_type() == 6) {
                    downloadAd.setTrackingUrlType6(adData.getConv_tracking().get(i).getUrl());
                }
                if (adData.getConv_tracking().get(i).getTrack_type() == 7) {
                    downloadAd.setTrackingUrlType7(adData.getConv_tracking().get(i).getUrl());
                }
                if (adData.getConv_tracking().get(i).getTrack_type() == 5) {
                    downloadAd.setTrackingUrlType5(adData.getConv_tracking().get(i).getUrl());
                }
            }
        }
        return downloadAd;
    }

    private String createRequestId() {
        // For example, millis ending in …000 plus random 42 gives …00042. The random part has 1 to
        // 4 digits, so the length can vary.
        return String.valueOf(System.currentTimeMillis()).concat((new Random().nextInt(10000)) + "");
    }

    /**
     * deeplink 是否能够被处理
     */
    public boolean canHandleDeeplink(Context context, String url) {
        // Builds an ACTION_VIEW intent for the URL and returns true if at least one activity
        // resolves it.
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager localPackageManager = context.getPackageManager();
        return !localPackageManager.queryIntentActivities(localIntent, 0).isEmpty();
    }

    public void loadImage(ImageView imageView, String imageUrl) {
        ImageLoadCallback callback = new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // 4098 crops to fill the view, and any other value stretches. A failed load leaves
                // the image view as it was.
                if (scalingModel == 4098) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {

            }
        };
        AdRequester.loadImage(imageUrl, callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdLogger.setupActivity(this);
        paused = false;
        // mediaType is nonzero only after a video ad was bound. If that happened but the view is
        // missing, the layout is rebuilt.
        if (mediaType != 0) {
            if (mediaType == typeVideo) {
                if (videoView != null) {
                    videoView.onResume();
                } else {
                    initRewardView();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before the player pauses, so later layout builds see it.
        paused = true;
        if (mediaType != 0) {
            if (mediaType == typeVideo) {
                if (videoView != null) {
                    videoView.onPause();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs only when the intent carried no evvitra_video_type. In that case the cached
        // file named videoName is deleted and both listeners are dropped. Otherwise the view and
        // the file are left as they are.
        if (videoType == null) {
            if (mediaType != 0) {
                if (mediaType == typeVideo) {
                    if (videoView != null) {
                        // The player is released before the reference is dropped.
                        videoView.onDestroy();
                    }
                    videoView = null;
                }
            }
            // Deletes by videoName, while playback used videoName plus ".mp4".
            FileStorage.deleteFile(this, videoName);
            if (videoListener != null) {
                videoListener = null;
            }
            if (videoPlayCallback != null) {
                videoPlayCallback = null;
            }
        }
        // Runs on every destroy, whether or not teardown ran.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen can only be left through the close button, the exit
        // dialog or the player callbacks that finish it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
