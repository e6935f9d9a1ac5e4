package com.valdetor.video.vo;

/**
 * A native video ad with its VAST document.
 */
public class NativeAdVO extends VideoAdVO {
}
