package com.bradanor.base.callback;


import com.bradanor.base.core.ZCError;
import com.bradanor.base.core.ZCVideo;

/**
 * The listener of a video request: its video once its creative is ready, or the error.
 */
public interface VideoAdLoadListener extends AdLifecycleListener {
    void onSuccess(ZCVideo video);

    /**
     * An overload beside onError(BaseVO), so an implementation has both to handle.
     */
    void onError(ZCError error);
}
