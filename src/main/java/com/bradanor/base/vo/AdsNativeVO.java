package com.bradanor.base.vo;

/**
 * A native ad: its data, and how long after it arrived it may be shown, in seconds.
 */
public class AdsNativeVO extends AdsVO {
    public long expireTime;
    public NativeData nativeData;

    public static class NativeData {
        /** When the ad arrived, in ms. */
        public long createTime;
        public String imageUrl;
        public String iconUrl;
        public String title;
        public String desc;
        public String buttonStr;
        public String rate;
        public String choicesLinkUrl;
        public int offerType;
    }
}
