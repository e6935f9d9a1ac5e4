/*
 * Renders a ZYT native ad into a publisher layout. load initializes ZytRewardAdManager if needed,
 * requests a native ad, and maps its callbacks to BaseNativeAd. show inflates the layout from the
 * AdParams view binder and fills whichever media, title, subtitle, icon and call-to-action views
 * the layout contains. It then registers them for clicks and adds the result to the parent.
 */
package com.ads.mediation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.api.AdParams;
import com.dotc.storm.imageloader.widget.BasicLazyLoadImageView;

import java.util.ArrayList;
import java.util.List;

import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;
import mobi.android.base.NativeAdViewBinder;
import mobi.android.base.NativeMediaView;
import mobi.android.dsp.AdListener;
import mobi.android.dsp.MediaView;
import mobi.android.dsp.NativeAd;

public class ZytNativeAd extends BaseNativeAd {

    private NativeAd nativeAd;

    public ZytNativeAd(Context context, AdConfigBean.SequenceFlow sequenceFlow, DspType dspType) {
        super(context, sequenceFlow, dspType);
    }

    @Override
    public void show(ViewGroup parentView) {
        // show needs a successful load and an AdParams with a view binder in data. If either is
        // missing, it only logs an error and adds nothing.
        if (nativeAd == null) {
            Logger.error("[ZytNativeAd] [show], error msg: nativeAd is null.");
            return;
        }
        NativeAdViewBinder binder = null == data ? null : ((AdParams) data).getViewBinder();
        if (binder == null) {
            Logger.error("[ZytNativeAd] [show], error msg: binder is null.");
        } else {
            // Inflated against the parent to get its layout params but not attached. It is added
            // at the end, after every field is bound.
            View rootView = LayoutInflater.from(context).inflate(binder.getLayoutId(), parentView, false);

            if (rootView == null) {
                Logger.error("[ZytNativeAd] [show], error msg: rootView is null.");
            } else {
                List<View> clickViews = new ArrayList<>();
                // Each view lookup is optional; a layout that lacks an id just skips that part.
                NativeMediaView nativeMediaView = rootView.findViewById(binder.getMediaId());
                if (nativeMediaView != null) {
                    Log.i("kkkkk", "nm height "+nativeMediaView.getLayoutParams().height);
                    // The media slot gets a MediaView tied to the ad, holding a lazily loaded
                    // image that spans the width and keeps the placeholder's layout height. For
                    // example, a 200 px tall slot gives a full-width image 200 px tall.
                    MediaView mediaView = new MediaView(context);
                    mediaView.setNativeAd(nativeAd);
                    BasicLazyLoadImageView imageView = new BasicLazyLoadImageView(context);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nativeMediaView.getLayoutParams().height);
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    mediaView.addView(imageView);
                    clickViews.add(mediaView);

                    RelativeLayout.LayoutParams tempLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    tempLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mediaView.setLayoutParams(tempLp);
                    imageView.loadImage(nativeAd.getImage().getUrl());

                    nativeMediaView.addView(mediaView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }

                TextView titleView = rootView.findViewById(binder.getTitleTextId());
                if (titleView != null) {
                    titleView.setText(nativeAd.getAdTitle());
                    clickViews.add(titleView);
                }

                TextView subtitleView = rootView.findViewById(binder.getSubtitleTextId());
                if (subtitleView != null) {
                    subtitleView.setText(nativeAd.getDescription());
                    clickViews.add(subtitleView);
                }

                ImageView iconView = rootView.findViewById(binder.getIconImageId());
                if (iconView != null) {
                    BasicLazyLoadImageView iconImageView = new BasicLazyLoadImageView(context);
                    // The layout's ImageView is replaced in its parent by a lazy-load image view
                    // that fetches the icon URL. If the ImageView has no parent, the swap does
                    // nothing, but the new view is still loaded and counted as clickable.
                    ViewSwapper.swapView(iconView, iconImageView);
                    iconImageView.loadImage(nativeAd.getIcon().getUrl());
                    clickViews.add(iconImageView);
                }

                TextView ctaView = rootView.findViewById(binder.getCallToActionId());
                if (ctaView != null) {
                    ctaView.setText(nativeAd.getAdCallToAction());
                    // Clicks are registered only when a call-to-action view exists. The list then
                    // holds whichever of media, title, subtitle and icon were found.
                    nativeAd.registerViewForInteraction(ctaView, clickViews);
                }

                if (nativeAd.getAdListener() != null) {
                    // Calls the listener set in load, which routes to onAdShow, before the root
                    // view is attached. The view passed is the call-to-action view and may be
                    // null.
                    nativeAd.getAdListener().onShow(ctaView);
                }

                parentView.addView(rootView);
            }
        }
    }

    @Override
    public void load() {
        // Checked on every load, so a failed SDK init is tried again.
        if (!ZytRewardAdManager.getInstance().isInitialized()) {
            ZytRewardAdManager.getInstance().init();
        }

        final NativeAd ad = new NativeAd(ComponentHolder.getNoDisplayActivity());
        ad.setAdUnit(adUnitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is kept only on success, and that is what lets show run.
                nativeAd = ad;
                ZytNativeAd.this.onAdLoaded(ZytNativeAd.this);
            }

            @Override
            public void onError(String error) {
                onAdError(error);
            }

            @Override
            public void onShow(View view) {
                onAdShow();
            }

            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onClose() {
                // Close is reported as a finish with reward flag true.
                onAdFinish(true);
            }
        });
        ad.load();
    }
}
