package com.valdetor.video.vo;

import com.bradanor.base.vo.AdsVO;
import com.valdetor.video.vast.VastDocument;

/**
 * A reward video ad with its VAST document.
 */
public class VideoAdVO extends AdsVO {
    /**
     * Null until setVastDocument. NativeVideoAdView reads the media address from here.
     */
    private VastDocument vastDocument;

    public VastDocument getVastDocument() {
        return vastDocument;
    }

    public void setVastDocument(VastDocument vastDocument) {
        this.vastDocument = vastDocument;
    }
}
