package com.valdetor.base.vo;

/**
 * A native ad that the cache keeps, with the addresses of its image and icon and, once
 * downloaded, their files.
 */
public class AdsNativeVO extends com.bradanor.base.vo.AdsNativeVO {
    public String imageUrl;
    public String iconUrl;
    public String imageFile;
    public String iconFile;
}
