package mobi.android.dsp;

/**
 * Stand-in for the ZYT ad network client: the callbacks of a reward ad.
 */
public interface RewardAdListener extends AdListener {
    void onVideoReady();

    void onFinish(boolean rewarded);
}
