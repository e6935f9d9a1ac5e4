/*
 * Starts a reward-video request for a slot through SuibSDK.getAdInternal, with fixed arguments
 * except the caller's context, slot id and load type.
 */
package com.bradanor.base.core;

import android.content.Context;

import com.bradanor.base.enums.AdType;
import com.bradanor.base.enums.ImageType;
import com.bradanor.base.enums.VideoLoadType;

/**
 * Requests the video library's reward videos ahead of their show.
 */
public class SuibSDKInternal {
    public static void initRewardedVideo(Context context, String slotId, VideoLoadType loadType) {
        SuibSDK.getAdInternal(AdType.REWARD_VIDEO, false, slotId, false, context, ImageType.RECTANGLE, null, null,
                null, true, false, null, false, 1, false, loadType);
    }
}
