/*
 * Plays an ad video inside a black frame with a mute mark on top. setDataSource starts preparing.
 * On prepare, the view scales the video, starts it unless it is paused, reports its length and
 * begins a once-a-second progress loop on a main-thread handler. Completion and errors stop that
 * loop; onDestroy stops both the loop and playback. scale() reruns on prepare, on a size change
 * and on a new scaling model, and does nothing until the player and the sizes are known.
 */
package cn.evvitra.ad.view.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.evvitra.ad.view.ScaleModes;

/**
 * Plays an ad's video file with a mute switch; its listener hears the start, every second, the end,
 * taps, failures, mute changes and a pause before the forced play time. While paused it holds its
 * position.
 */
public class AdVideoView extends FrameLayout {
    private static final long PROGRESS_MILLIS = 1000;

    private final VideoView videoView;
    private final TextView muteView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdVideoListener listener;
    private MediaPlayer player;
    private int adType;
    private int forceTime;
    private int scalingModel;
    private boolean paused;
    private boolean muted;

    /**
     * Reposts itself every PROGRESS_MILLIS until completion, an error or onDestroy removes it, and
     * it keeps reporting while paused. Positions are whole seconds with the fraction dropped, so
     * 2999 ms reports 2.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onPlayProgress(videoView.getCurrentPosition() / 1000);
            }
            handler.postDelayed(this, PROGRESS_MILLIS);
        }
    };

    public AdVideoView(Context context) {
        this(context, null);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The size that scale() gives, not one that keeps the video's aspect.
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            }
        };
        // Fills the frame at first; scale() replaces these params once the video size is known.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        muteView = new TextView(context);
        muteView.setTextColor(Color.WHITE);
        muteView.setText("\uD83D\uDD0A");
        // Added after the video, so the mute mark lies above it in the top start corner.
        addView(muteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMuted(!muted);
            }
        });
        // A tap on the frame reports the current whole second to the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick(videoView.getCurrentPosition() / 1000);
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Kept so that scale() can read the video size and setMuted can change the volume.
                // It is null until prepare, so muting before then changes only the flag and the
                // mark.
                player = mp;
                scale();
                // A video set to start paused is still prepared and reported as started, but it
                // waits for onResume to play.
                if (!paused) {
                    videoView.start();
                }
                if (listener != null) {
                    listener.onPlayStart(videoView.getDuration() / 1000);
                }
                // The first progress report runs right away, then once a second after that.
                handler.post(progress);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progress);
                if (listener != null) {
                    listener.onPlayFinish(videoView.getDuration() / 1000);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progress);
                if (listener != null) {
                    listener.onPlayFailed(videoView.getCurrentPosition() / 1000, "play error " + what + "/" + extra);
                }
                // Returning true marks the error as handled, so per MediaPlayer no completion
                // callback follows and VideoView shows no error dialog of its own.
                return true;
            }
        });
    }

    public void setAdVideoListener(AdVideoListener listener) {
        this.listener = listener;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /** Whether the video starts paused. */
    public void setViewState(boolean paused) {
        this.paused = paused;
    }

    /** Seconds that must play before the video may be left. */
    public void setForceTime(int seconds) {
        this.forceTime = seconds;
    }

    public void setVideoScalingModel(int scalingModel) {
        this.scalingModel = scalingModel;
        // Takes effect at once if the video is already prepared; otherwise the prepare callback
        // applies it.
        scale();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reruns with the new frame size, since scale() reads getWidth and getHeight.
        scale();
    }

    /** Sizes the video in this view as ScaleModes names the model: fit inside, crop to fill or stretch. */
    private void scale() {
        // Returns until the player exists and the video size and frame width are known, which also
        // keeps the ratios below from dividing by zero.
        if (player == null || player.getVideoWidth() == 0 || player.getVideoHeight() == 0 || getWidth() == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        ImageView.ScaleType type = ScaleModes.of(scalingModel);
        if (type != ImageView.ScaleType.FIT_XY) {
            float toWidth = (float) width / player.getVideoWidth();
            float toHeight = (float) height / player.getVideoHeight();
            // Fit takes the smaller ratio and crop the larger. A 1280x720 video in a 1080x1920
            // frame gives 0.84375 and about 2.667, so fit sizes it 1080x608 and crop sizes it
            // 3413x1920, centred in the frame.
            float factor = type == ImageView.ScaleType.FIT_CENTER ? Math.min(toWidth, toHeight) : Math.max(toWidth, toHeight);
            width = Math.round(player.getVideoWidth() * factor);
            height = Math.round(player.getVideoHeight() * factor);
        }
        // FIT_XY keeps the frame's own size and so stretches the video; the custom onMeasure takes
        // these sizes exactly.
        videoView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public void setDataSource(String path) {
        videoView.setVideoURI(Uri.parse(path));
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            // Sets the player's volume on both channels, not the device volume: 0 silences it and
            // 1 is full.
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
        muteView.setText(muted ? "\uD83D\uDD07" : "\uD83D\uDD0A");
        if (listener != null) {
            if (muted) {
                listener.onMute();
            } else {
                listener.onUnmute();
            }
        }
    }

    public void onResume() {
        // Cleared first, so a video still preparing starts when the prepare callback runs.
        paused = false;
        videoView.start();
    }

    /** Leaving before the forced time counts as an interruption. */
    public void onPause() {
        paused = true;
        // Only a playing video is paused and reported; for any other state this method only sets
        // the flag.
        if (videoView.isPlaying()) {
            int position = videoView.getCurrentPosition() / 1000;
            videoView.pause();
            // Compares whole seconds. With forceTime 5, leaving at 4.9 s reports 4 as an
            // interruption, while leaving at 5.0 s reports nothing.
            if (listener != null && position < forceTime) {
                listener.onPlayInterrupt(position);
            }
        }
    }

    public void onDestroy() {
        handler.removeCallbacks(progress);
        videoView.stopPlayback();
    }
}
