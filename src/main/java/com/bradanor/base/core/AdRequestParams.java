/*
 * A plain holder of request fields that RequestHandler reads: adType and isNative pick the server
 * URL, slotId, adType, adNum and imageType become query parameters, and isMultiReq turns each
 * returned ad into a child of its own.
 */
package com.bradanor.base.core;

import com.bradanor.base.callback.AdEventListener;
import com.bradanor.base.callback.VideoAdLoadListener;
import com.bradanor.base.enums.AdCat;
import com.bradanor.base.enums.AdSize;
import com.bradanor.base.enums.AdType;
import com.bradanor.base.enums.CreativeFormat;
import com.bradanor.base.enums.ImageType;
import com.bradanor.base.enums.VideoLoadType;

import java.util.List;

/**
 * One ad request. listener is the host's; proxyListener, when set, takes its place for the ad's
 * later events.
 */
public class AdRequestParams {
    public int requestId;
    /**
     * Sent as ad_num; the number of ads the server returns decides how many children a multi
     * request gets.
     */
    public int adNum;
    public boolean isNative;
    public boolean isWaterFall;
    public boolean isRecall;
    public boolean prefetch;
    public boolean isMultiReq;
    public ImageType imageType;
    public AdCat adCat;
    public List<String> cidList;
    public String slotId;
    public AdType adType;
    public AdSize adSize;
    public AdEventListener listener;
    public AdEventListener proxyListener;
    public VideoAdLoadListener videoListener;
    public CreativeFormat creativeType;
    public VideoLoadType videoLoadType;
    public RequestHolder holder;

    /**
     * Leaves out the listeners, the holder, cidList, adCat, videoLoadType and the flags other than
     * isNative, prefetch and isMultiReq.
     */
    @Override
    public String toString() {
        return "AdRequestParams{requestId=" + requestId + ", slotId=" + slotId + ", adType=" + adType
                + ", adNum=" + adNum + ", isNative=" + isNative + ", prefetch=" + prefetch
                + ", isMultiReq=" + isMultiReq + ", imageType=" + imageType + ", adSize=" + adSize
                + ", creativeType=" + creativeType + "}";
    }
}
