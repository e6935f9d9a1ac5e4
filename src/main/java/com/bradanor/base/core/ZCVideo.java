/*
 * Holds a video ad request's context, request id and request parameters, which are fixed when it
 * is built, plus a RequestHolder and an extended-data object that callers set afterwards.
 */
package com.bradanor.base.core;

import android.content.Context;

import com.bradanor.base.vo.BaseVO;

/**
 * A video ad, which the video library plays.
 */
public class ZCVideo implements BaseVO {
    private final Context context;
    private final int requestId;
    private final AdRequestParams ctRequest;
    /**
     * This is null until setHolder is called, so getHolder can return null.
     */
    private RequestHolder holder;
    private Object extendedData;

    public ZCVideo(Context context, int requestId, AdRequestParams ctRequest) {
        this.context = context;
        this.requestId = requestId;
        this.ctRequest = ctRequest;
    }

    public void setHolder(RequestHolder holder) {
        this.holder = holder;
    }

    public RequestHolder getHolder() {
        return holder;
    }

    @Override
    public Object getExtendedData() {
        return extendedData;
    }

    @Override
    public void setExtendedData(Object extendedData) {
        this.extendedData = extendedData;
    }
}
