/*
 * Drives a video ad load on the main thread as a chain of messages whose `what` is a MsgEnum
 * ordinal. A VAST start message parses the ad's VAST XML and fills the shared AdsVO from
 * requestHolder with tracking URLs and the parsed document. Reward videos then go on to download
 * the media file, or reuse a cached copy, before preload success is reported. Any other ad type
 * reports native success at once. Every failure is turned into a failure message, which reports an
 * AGError to the holder's listener.
 */
package com.valdetor.video.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bradanor.base.callback.VideoAdLoadListener;
import com.bradanor.base.config.Const;
import com.valdetor.base.core.AGError;
import com.bradanor.base.core.RequestHolder;
import com.bradanor.base.enums.AdType;
import com.bradanor.base.enums.MsgEnum;
import com.bradanor.base.utils.ContextHolder;
import com.bradanor.base.utils.SLog;
import com.bradanor.base.vo.AdsVO;
import com.valdetor.multidownload.entitis.FileInfo;
import com.valdetor.multidownload.service.DownloadControl;
import com.valdetor.multidownload.service.DownloadListener;
import com.valdetor.video.vast.VastDocument;
import com.valdetor.video.parser.VastParser;
import com.valdetor.video.preload.PreloadManager;
import com.valdetor.video.vo.NativeAdVO;
import com.valdetor.video.vo.VideoAdVO;
import com.valdetor.video.view.NativeVideoAdView;

import java.io.File;
import java.io.IOException;

public class VideoAdHandler extends Handler {

    /**
     * Shared by every step of the chain; it supplies the ad type, the AdsVO that parsing fills in,
     * the listener and the video object handed to it.
     */
    private RequestHolder requestHolder;
    public VideoAdHandler(RequestHolder holder) {
        // Bound to the main looper, so listener callbacks and view creation run on the UI thread
        // whichever thread posts the event.
        super(Looper.getMainLooper());
        this.requestHolder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Context context = ContextHolder.getGlobalAppContext();
        // msg.what must be a valid MsgEnum ordinal, as sendEvent and sendEventWithData produce;
        // any other value throws here.
        MsgEnum msgId = MsgEnum.values()[msg.what];
        SLog.i("VideoAdsHandler","handleMessage --> " +msgId.name());
        // Fetched for each message and may be null, so every listener call below is guarded and
        // results are then dropped.
        VideoAdLoadListener videoAdListener = requestHolder.getVideoAdLoadListener();
        switch (msgId) {
            case MSG_ID_VIDEO_VAST_START:
            {
                // The ad type picks the branch: reward video continues to a download, and any
                // other type is treated as native.
                parseVast(context, AdType.REWARD_VIDEO == requestHolder.getAdType());  //解析VAST
            }
            break;
            case MSG_ID_VIDEO_DOWNLOAD_START:
            {
                downloadCreative(context); //开始下载素材
            }
            break;
            case MSG_ID_VIDEO_PRELOAD_SUCCESS:
            {
                if (videoAdListener != null) {
                    videoAdListener.onSuccess(requestHolder.getCTVideo());
                }
            }
            break;
            case MSG_ID_VIDEO_PRELOAD_FAILED:
            {
                // Only this failure path resets the preload manager; native failures report
                // without it.
                PreloadManager pm = PreloadManager.getInstance(context);
                pm.reset();
                if (videoAdListener != null) {
                    // msg.obj carries the reason string posted through sendEventWithData; failures
                    // posted with sendEvent leave it null.
                    videoAdListener.onError(new AGError("022",(String)msg.obj));
                }
            }
            break;
            case MSG_ID_NATIVE_VIDEO_SUCCESS:
            {
                // Assumes the holder's video object is an AGNativeVideo for non-reward requests;
                // the view is bound to it before success is reported.
                AGNativeVideo nativeVideo = (AGNativeVideo)requestHolder.getCTVideo();
                NativeVideoAdView view = new NativeVideoAdView(context);
                view.setCTNativeVideo(nativeVideo);
                if (videoAdListener != null) {
                    videoAdListener.onSuccess(nativeVideo);
                }
            }
            break;
            case MSG_ID_NATIVE_VIDEO_FAILED:
            {
                if (videoAdListener != null) {
                    videoAdListener.onError(new AGError("022",(String)msg.obj));
                }
            }
            break;
            default:
                break;
        }

    }

    void sendEvent(MsgEnum msgEnum){
        // The ordinal goes into `what` and handleMessage decodes it with values(), so both sides
        // rely on the same enum order.
        sendEmptyMessage(msgEnum.ordinal());
    }
    void sendEventWithData(MsgEnum msgEnum,Object object){
        Message msg = obtainMessage(msgEnum.ordinal());
        msg.obj = object;
        sendMessage(msg);
    }
    /**
     * VAST 解析
     * @param context
     */
    private void parseVast(Context context,boolean isRewardVideo){

        final AdsVO adsVO = requestHolder.getAdsVO();
        String vastXmlData = adsVO.vastXmlData;

        if(TextUtils.isEmpty(vastXmlData)) {

            // Empty or null XML fails at once, with no parser created.
            sendEventWithData(isRewardVideo?MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED: MsgEnum.MSG_ID_NATIVE_VIDEO_FAILED,"Empty VastXmlData");
            return;
        }
        // Results come back through the listener, and each outcome posts a new message instead of
        // continuing inline.
        VastParser vastParser = new VastParser(context,new VastParser.VastParseListener() {

            @Override
            public void onVastReady(VastDocument vastDocument) {
                SLog.i("VideoAdsHandler","VAST Document is ready and we can play it now");
                // The tracking and impression URLs are always replaced from VAST, but the click
                // URL is filled only when the ad did not already have one.
                adsVO.bak_clk_tk_url     = vastDocument.getVideoClicks().getClickTrackingUrl();
                if(TextUtils.isEmpty(adsVO.clickUrl)){
                    adsVO.clickUrl           = vastDocument.getVideoClicks().getClickThroughUrl();
                }
                adsVO.bak_imp_tk_url     = vastDocument.getImpressionTrackingUrl();

                // The cast follows the ad type: reward requests hold a VideoAdVO and others a
                // NativeAdVO.
                if(isRewardVideo){
                    ((VideoAdVO)adsVO).setVastDocument(vastDocument);
                    sendEvent(MsgEnum.MSG_ID_VIDEO_DOWNLOAD_START);
                }else{
                    ((NativeAdVO)adsVO).setVastDocument(vastDocument);
                    sendEvent(MsgEnum.MSG_ID_NATIVE_VIDEO_SUCCESS);
                }
            }

            @Override
            public void onVastError(int errorCode) {
                SLog.e("VideoAdsHandler","Unable to play VAST Document: Error: " + errorCode);
                sendEventWithData(isRewardVideo? MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED: MsgEnum.MSG_ID_NATIVE_VIDEO_FAILED,"vastError:: " + errorCode);
            }

            @Override
            public void onVastComplete() {
                // The complete event is only logged.
                SLog.e("VideoAdsHandler","VAST complete event fired");
            }
        });
        vastParser.parse(vastXmlData);
    }

    /**
     * 下载素材
     * @param context
     */
    private void downloadCreative(Context context){
        // Runs only after onVastReady has stored the VAST document on a VideoAdVO.
        final VideoAdVO videoAd = (VideoAdVO)requestHolder.getAdsVO();
        final String fileName = videoAd.getVastDocument().getMediaFile().getFileName();
        String url = videoAd.getVastDocument().getMediaFile().getUrl();
        // The name comes from the ad response and may contain path segments, so the resolved
        // location is checked before anything is written.
        final File creativeFile = new File(Const.CreativePath,fileName);
        boolean insideCreativeDir;
        try {
            File creativeDir = new File(Const.CreativePath, ".");
            // Both the final file and its ".tmp" download target must resolve under the creative
            // directory; for example a name like "../x.mp4" resolves outside it and is rejected.
            insideCreativeDir = isInsideDir(creativeDir, creativeFile)
                    && isInsideDir(creativeDir, new File(Const.CreativePath, fileName + ".tmp"));
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            insideCreativeDir = false;
        }
        if(!insideCreativeDir){
            SLog.e("VideoAdsHandler","Invalid media file name: " + fileName);
            sendEventWithData(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "Invalid media file name");
            return;
        }
        // An existing file counts as a cache hit and skips the download.
        if(creativeFile.exists()){
            videoAd.getVastDocument().getMediaFile().setLocalPath(Const.CreativePath + fileName);
            sendEvent(MsgEnum.MSG_ID_VIDEO_PRELOAD_SUCCESS);
            return;
        }
        String tmpName = fileName + ".tmp"; //临时文件
        // The download writes to a ".tmp" name, so the exists() check above only ever sees a file
        // that has been renamed to its final name.
        FileInfo fileInfo = new FileInfo(url, tmpName,Const.CreativePath, 3, 10,true,new DownloadListener() {
            @Override
            public void onStart(FileInfo fileInfo) {
                SLog.i("VideoAdsHandler","\u5f00\u59cb\u4e0b\u8f7d: >> " + fileInfo.getFileName());
            }

            @Override
            public void onProgress(FileInfo fileInfo) {
                SLog.i("VideoAdsHandler","\u4e0b\u8f7d\u4e2d: >> " + fileInfo.getFileName()+ " >>\u4e0b\u8f7d\u8fdb\u5ea6: "+ fileInfo.getFinished());
            }

            @Override
            public void onSuccess(FileInfo fileInfo1) {
                SLog.i("VideoAdsHandler","\u4e0b\u8f7d\u6210\u529f: >> " + fileInfo1.getFileName());

                try
                {
                    // If the final file is still absent, the temp file is renamed into place;
                    // otherwise a copy already exists, so the temp file is deleted and the
                    // existing one is used.
                    if(!creativeFile.exists()){
                        new File(fileInfo1.getSaveDir(), fileInfo1.getFileName()).renameTo(new File(fileInfo1.getSaveDir(), creativeFile.getName()));
                        fileInfo1.setFileName(creativeFile.getName());
                    }else{
                        File file = new File(fileInfo1.getSaveDir(), fileInfo1.getFileName());
                        if (file.isFile() && file.exists()) { //判断文件是否存在
                            file.delete(); //删除文件
                        }
                        fileInfo1.setFileName(creativeFile.getName());
                    }
                    // The local path is stored for playback before success is posted.
                    videoAd.getVastDocument().getMediaFile().setLocalPath(fileInfo1.getSaveDir() + fileInfo1.getFileName());
                    sendEvent(MsgEnum.MSG_ID_VIDEO_PRELOAD_SUCCESS);
                }catch(Exception e){ //处理异常
                    SLog.e("VideoAdsHandler","Fail to rename file," + e.toString());
                    // Posted without data, so msg.obj is null when the failure is reported.
                    sendEvent(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED);
                }
            }

            @Override
            public void onFailure(FileInfo fileInfo) {
                SLog.i("VideoAdsHandler","\u4e0b\u8f7d\u5931\u8d25: >> " + fileInfo.getFileName());
                sendEvent(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED);
            }

            @Override
            public void onAlreadyDownloading(FileInfo fileInfo) {
                SLog.i("VideoAdsHandler","\u540c\u4e00URL\u7d20\u6750\u5df2\u7ecf\u5728\u4e0b\u8f7d\u4e86: >> " + fileInfo.getFileName());
                // A download of the same URL that is already running is reported as a failure, not
                // waited for.
                sendEvent(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED);
            }
        });
        DownloadControl.getInstance(context).start(fileInfo);
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Canonical paths resolve "." and "..", and the appended separator stops a sibling such as
        // "/a/creative2" from matching the base "/a/creative".
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
