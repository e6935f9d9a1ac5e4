package cn.evvitra.ad.adapter.base;

/**
 * A reward video source on a network that this SDK does not carry: its load fails, and the video
 * manager goes on to its next source.
 */
public abstract class UnavailableVideoAdapter extends AdAdapterBase {
    @Override
    protected void initEvvitraMulVideoView() {
        // Loading fails at once, so the video manager goes on to its next source.
        notifyLoadFailed(idPrefix + slotId, UnavailableAdapter.NOT_AVAILABLE, "source not available");
    }

    @Override
    public void onShow() {
        // Showing can only fail, as nothing was ever loaded.
        notifyPlayFailed(idPrefix + slotId);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }
}
