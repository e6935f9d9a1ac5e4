/*
 * Renders a loaded ZYT native ad into a fixed template layout sized from AdParams. load follows
 * the same pattern as the other ZYT adapters and keeps the ad only after it loads. show binds
 * title, description, call-to-action, media, image and icon into the template, registers clicks,
 * and adds the template to the parent.
 */
package com.ads.mediation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.api.AdParams;
import com.dotc.storm.imageloader.widget.BasicLazyLoadImageView;

import java.util.Arrays;
import java.util.List;

import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;
import mobi.android.dsp.AdListener;
import mobi.android.dsp.MediaView;
import mobi.android.dsp.NativeAd;

public class ZytNativeTemplateAd extends BaseNativeAd {


    private NativeAd nativeAd;

    public ZytNativeTemplateAd(Context context, AdConfigBean.SequenceFlow sequenceFlow, DspType dspType) {
        super(context, sequenceFlow, dspType);
    }


    @Override
    public void show(ViewGroup parentView) {
        // Width and height come from AdParams in dp; without data, the template fills the width
        // and wraps its height. A width equal to MATCH_PARENT or a height equal to WRAP_CONTENT is
        // passed through as that flag, and other values are converted to pixels.
        float adWidth = null == data ? ViewGroup.LayoutParams.MATCH_PARENT : ((AdParams) data).getWidth();
        float adHeight = null == data ? ViewGroup.LayoutParams.WRAP_CONTENT : ((AdParams) data).getHeight();
        int width = adWidth == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : AdUtils.dpToPx(context, adWidth);
        int height = adHeight == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : AdUtils.dpToPx(context, adHeight);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        FrameLayout.LayoutParams innerLp = null;
        // With a fixed height, the main image gets that height minus 84 dp, at the same width as
        // the template. For example, 250 dp gives a 166 dp image.
        if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            int imgHeight = AdUtils.dpToPx(context, adHeight - 84);
            innerLp = new FrameLayout.LayoutParams(width, imgHeight);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View loadingView = inflater.inflate(R.layout.zyt_mediation_native_template, parentView, false);
        TextView titleTxt = loadingView.findViewById(R.id.titleTxt);
        TextView ctaTxt = loadingView.findViewById(R.id.ctaTxt);
        MediaView mediaView = loadingView.findViewById(R.id.mediaView);
        BasicLazyLoadImageView imgView = loadingView.findViewById(R.id.imgView);
        BasicLazyLoadImageView iconView = loadingView.findViewById(R.id.iconView);
        TextView descTxt = loadingView.findViewById(R.id.descTxt);
        // nativeAd is used without a null check, so show must only follow a successful load.
        mediaView.setNativeAd(nativeAd);
        titleTxt.setText(nativeAd.getAdTitle());
        descTxt.setText(nativeAd.getDescription());
        ctaTxt.setText(nativeAd.getAdCallToAction());
        if (null != innerLp){
            imgView.setLayoutParams(innerLp);
        }
        imgView.loadImage(nativeAd.getImage().getUrl()) ;
        iconView.loadImage(nativeAd.getIcon().getUrl());
        // The main image view is not in this list, so only title, call-to-action, media, icon and
        // description take clicks.
        List<View> clickViews = Arrays.asList(titleTxt,ctaTxt,mediaView, iconView, descTxt);
        nativeAd.registerViewForInteraction(ctaTxt, clickViews);

        if (nativeAd.getAdListener() != null) {
            // Goes to the listener set in load, which calls onAdShow, before the template is
            // attached.
            nativeAd.getAdListener().onShow(loadingView);
        }
        parentView.addView(loadingView, lp);

    }

    @Override
    public void load() {
        if (!ZytRewardAdManager.getInstance().isInitialized()) {
            ZytRewardAdManager.getInstance().init();
        }

        final NativeAd ad = new NativeAd(ComponentHolder.getNoDisplayActivity());
        ad.setAdUnit(adUnitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                nativeAd = ad;
                ZytNativeTemplateAd.this.onAdLoaded(ZytNativeTemplateAd.this);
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
                onAdFinish(true);
            }
        });
        ad.load();
    }
}
