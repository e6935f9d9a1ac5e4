package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

import standin.StandIns;

/**
 * Stand-in for Baidu's ad SDK (see README): a native feed request answers with one ad whose
 * title names its ad place, or no fill for a blank ad place id; the app draws the ad itself.
 */
public class BaiduNative {
    private final String adPlaceId;
    private final BaiduNativeNetworkListener listener;

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);
    }

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void makeRequest() {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(adPlaceId)) {
                    listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                listener.onNativeLoad(Collections.<NativeResponse>singletonList(new NativeResponse() {
                    @Override
                    public String getTitle() {
                        return "Baidu native " + adPlaceId;
                    }

                    @Override
                    public void recordImpression(View view) {
                    }

                    @Override
                    public void handleClick(View view) {
                    }
                }));
            }
        });
    }
}
