package cn.evvitra.ad.view.video;

/**
 * Hears a video's play; times are in seconds.
 */
public interface AdVideoListener {
    /**
     * Durations here are whole seconds, rounded down.
     */
    void onPlayStart(int duration);

    void onPlayProgress(int position);

    void onPlayFinish(int duration);

    void onPlayClick(int position);

    void onPlayFailed(int position, String message);

    void onPlayInterrupt(int position);

    void onMute();

    void onUnmute();
}
