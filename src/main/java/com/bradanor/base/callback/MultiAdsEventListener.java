package com.bradanor.base.callback;

import com.bradanor.base.core.ZCAdvanceNative;

import java.util.List;

/**
 * The host's listener for several native ads asked for at once; clicks on each reach onAdClicked.
 */
public abstract class MultiAdsEventListener extends AdEventListener {
    /**
     * One ZCAdvanceNative for each ad the server returned, in the same order.
     */
    public abstract void onReceiveAdsSucceed(List<ZCAdvanceNative> ads);
}
