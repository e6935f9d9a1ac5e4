package com.bradanor.base.vo;

/**
 * A native ad: its data, how long after it arrived it may be shown, in seconds, and, once a cache
 * has downloaded them, the files of its image and icon.
 */
public class AdsNativeVO extends AdsVO {
    /**
     * For example, createTime 1000000 ms with expireTime 30 allows showing until 1030000 ms.
     */
    public long expireTime;
    public NativeData nativeData;
    /**
     * Null until a cache has downloaded the file.
     */
    public String imageFile;
    public String iconFile;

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
