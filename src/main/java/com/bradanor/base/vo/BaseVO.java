package com.bradanor.base.vo;

/**
 * What a request hands its listener: an ad view or a video.
 */
public interface BaseVO {
    /**
     * Whatever is set is handed back unchanged.
     */
    Object getExtendedData();

    void setExtendedData(Object extendedData);
}
