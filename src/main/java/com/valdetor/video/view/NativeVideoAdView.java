/*
 * Shows a native video ad in a VideoView that fills the frame; setCTNativeVideo registers this
 * view on the ad and loads the media address from the ad's VAST document.
 */
package com.valdetor.video.view;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.valdetor.video.core.AGNativeVideo;
import com.valdetor.video.vo.NativeAdVO;

/**
 * Plays a native video ad's media; the ad keeps this view as its extended data.
 */
public class NativeVideoAdView extends FrameLayout {
    private final VideoView videoView;

    public NativeVideoAdView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCTNativeVideo(AGNativeVideo video) {
        video.setExtendedData(this);
        // Needs the ad's data to be a NativeAdVO; the remote media address is set, and nothing
        // here starts playback.
        NativeAdVO ad = (NativeAdVO) video.getHolder().getAdsVO();
        videoView.setVideoURI(Uri.parse(ad.getVastDocument().getMediaFile().getUrl()));
    }
}
