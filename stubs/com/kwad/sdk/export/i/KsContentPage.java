/*
 * Gives a fragment showing one coloured view for a fixed item; on resume it reports page enter,
 * page resume and video start to the listeners set here, and on pause it reports page pause then
 * page leave.
 */
package com.kwad.sdk.export.i;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.model.ContentItem;

import standin.StandIns;

/**
 * Stand-in for Kuaishou's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a position id of 0 or less, and a tap for the click.
 */
public class KsContentPage {
    private final long posId;
    private PageListener pageListener;
    private VideoListener videoListener;

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageLeave(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageResume(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayError(ContentItem item, int code, int extra);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);
    }

    KsContentPage(long posId) {
        this.posId = posId;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /** The content page: one solid-colour item that enters and plays when the page resumes. */
    public Fragment getFragment() {
        Page fragment = new Page();
        fragment.page = this;
        return fragment;
    }

    public static class Page extends Fragment {
        private KsContentPage page;
        private final ContentItem item = new ContentItem("1");

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return StandIns.view(inflater.getContext(), Color.rgb(140, 40, 0), "Kuaishou content", new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page != null && page.pageListener != null) {
                page.pageListener.onPageEnter(item);
                page.pageListener.onPageResume(item);
            }
            if (page != null && page.videoListener != null) {
                page.videoListener.onVideoPlayStart(item);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page != null && page.pageListener != null) {
                page.pageListener.onPagePause(item);
                page.pageListener.onPageLeave(item);
            }
        }
    }
}
