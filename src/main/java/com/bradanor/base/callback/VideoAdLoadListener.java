package com.bradanor.base.callback;

/**
 * The listener of a video request, which the video library loads.
 */
public interface VideoAdLoadListener extends AdLifecycleListener {
}
