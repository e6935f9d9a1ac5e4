package mobi.android.dsp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ZYT ad network client's reward video: it is ready once loaded, and plays as a
 * full-screen solid-colour view; leaving the screen finishes the video with its reward.
 */
public class RewardAd extends StandInAd {
    private final Context context;
    private RewardAdListener rewardAdListener;
    private boolean ready;

    public RewardAd(Context context) {
        this.context = context;
    }

    public void setRewardAdListener(RewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    @Override
    AdListener listener() {
        return rewardAdListener;
    }

    @Override
    void loaded() {
        ready = true;
        rewardAdListener.onAdLoaded();
        rewardAdListener.onVideoReady();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        DspInterstitialByNativeActivity.pending = new DspInterstitialByNativeActivity.Shown() {
            @Override
            public View view(Context activity) {
                View view = RewardAd.this.view(activity, Color.rgb(128, 0, 96));
                rewardAdListener.onShow(view);
                return view;
            }

            @Override
            public void closed() {
                rewardAdListener.onFinish(true);
                rewardAdListener.onClose();
            }
        };
        context.startActivity(new Intent(context, DspInterstitialByNativeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
