package com.bradanor.base.enums;

/**
 * What a request's handler is asked to do; the ordinal is the message's what.
 */
public enum MsgEnum {
    /**
     * Add new values at the end. Moving one changes the ordinal, and so the what, of every value
     * after it.
     */
    MSG_ID_START, MSG_ID_AD_CLICKED,
    MSG_ID_VIDEO_VAST_START, MSG_ID_VIDEO_DOWNLOAD_START, MSG_ID_VIDEO_PRELOAD_SUCCESS, MSG_ID_VIDEO_PRELOAD_FAILED,
    MSG_ID_NATIVE_VIDEO_SUCCESS, MSG_ID_NATIVE_VIDEO_FAILED
}
