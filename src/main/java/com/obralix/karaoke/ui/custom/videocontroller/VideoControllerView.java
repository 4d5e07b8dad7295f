/*
 * Builds its child views in code from a Builder's options and keeps them in step with a
 * PlaybackControl by polling it. show, hide and refresh share the showing and dragging flags:
 * refresh redraws the icons and times and, while showing and playing, reposts a progress tick
 * every 500 ms and a delayed hide. Seek bar positions run from 0 to SEEK_MAX and are converted to
 * and from milliseconds against the player's duration with long arithmetic. Builder.build attaches
 * and shows the view, and release drops the pending callbacks, the listeners and the tap handler
 * on the video surface.
 */
package com.obralix.karaoke.ui.custom.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obralix.karaoke.ui.player_video.top_play.PlaybackControl;
import com.obralix.karaokepro.R;

import java.util.Locale;

/**
 * Overlay of playback controls laid over a player: a play/pause button, a seek bar with the
 * elapsed and total time, a full screen button and, in MODE_NORMAL with a RecordListener, the two
 * record buttons. A tap on the video surface shows or hides it; it hides itself 3 s after being
 * shown while the player plays.
 */
public class VideoControllerView extends FrameLayout {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_FULL_SCREEN = 2;

    /**
     * Milliseconds before the auto hide; every refresh while showing and playing restarts this
     * timer.
     */
    private static final int SHOW_TIMEOUT = 3000;
    private static final int PROGRESS_INTERVAL = 500;
    /**
     * Seek bar resolution: a progress of 500 means halfway through the duration, whatever its
     * length.
     */
    private static final int SEEK_MAX = 1000;
    /**
     * Step of the skip buttons, in milliseconds.
     */
    private static final int SKIP_MS = 10000;

    public interface RecordListener {
        void onRecordVideo();

        void onRecordSound();
    }

    private final PlaybackControl player;
    private final int style;
    private final int playIcon;
    private final int pauseIcon;
    private final boolean seekEnabled;
    private final boolean playEnabled;

    private View videoSurface;
    private ImageButton btnPlay;
    private ImageButton btnFullScreen;
    private LinearLayout bottomBar;
    private SeekBar seekBar;
    private TextView tvCurrent;
    private TextView tvDuration;
    private View btnRecordVideo;
    private View btnRecordSound;

    private OnClickListener overrideClickListener;
    private RecordListener recordListener;
    private boolean showing = false;
    /**
     * True while the user drags the seek bar; it blocks hide and progress updates, so the thumb is
     * not pulled back under the finger.
     */
    private boolean dragging = false;

    private final Runnable hideRunnable = this::hide;
    /**
     * Reposts itself through scheduleProgress, which ends the chain once the controls are hidden
     * or the player has paused.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            scheduleProgress();
        }
    };

    private VideoControllerView(Builder builder) {
        super(builder.activity);
        player = builder.player;
        style = builder.style;
        playIcon = builder.playIcon;
        pauseIcon = builder.pauseIcon;
        seekEnabled = builder.seekEnabled;
        playEnabled = builder.playEnabled;
        videoSurface = builder.videoSurface;
        // Must come after the fields above are set, since buildViews reads playIcon, seekEnabled,
        // playEnabled and videoSurface.
        buildViews(builder);
    }

    private void buildViews(Builder builder) {
        Context context = getContext();

        btnPlay = new ImageButton(context);
        btnPlay.setBackgroundColor(Color.TRANSPARENT);
        btnPlay.setImageResource(playIcon);
        btnPlay.setOnClickListener(v -> onPlayClick());
        btnPlay.setVisibility(playEnabled ? VISIBLE : GONE);
        addView(btnPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x80000000);

        // Bar order is rewind, current time, seek bar, duration, fast forward, mute, the two
        // record buttons, then full screen.
        if (builder.previous) {
            bottomBar.addView(createButton(android.R.drawable.ic_media_rew, v -> skip(-SKIP_MS)));
        }
        tvCurrent = createTime();
        bottomBar.addView(tvCurrent);

        seekBar = new SeekBar(context);
        seekBar.setMax(SEEK_MAX);
        seekBar.setEnabled(seekEnabled);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Shows the time under the thumb while dragging, without seeking yet: progress
                    // 250 on a 200000 ms duration shows 00:50. The long cast keeps duration times
                    // progress from overflowing int.
                    tvCurrent.setText(formatTime((int) ((long) player.getDuration() * progress / SEEK_MAX)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // Cancels a pending auto hide, so the bar stays up for the whole drag.
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // The seek happens only on release, with the same millisecond conversion; show
                // then restarts the hide timer and the progress tick.
                player.seekTo((int) ((long) player.getDuration() * seekBar.getProgress() / SEEK_MAX));
                show();
            }
        });
        // Zero width with weight 1 lets the seek bar take whatever space the fixed-size items
        // leave.
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        tvDuration = createTime();
        bottomBar.addView(tvDuration);
        if (builder.next) {
            bottomBar.addView(createButton(android.R.drawable.ic_media_ff, v -> skip(SKIP_MS)));
        }
        if (builder.volume) {
            bottomBar.addView(createButton(android.R.drawable.ic_lock_silent_mode_off, v -> toggleMute()));
        }
        // Both record buttons are always created; updateRecordButtons decides whether they show,
        // and a click with no listener does nothing.
        btnRecordVideo = createButton(R.drawable.ic_controller_record_video, v -> {
            if (recordListener != null) recordListener.onRecordVideo();
        });
        btnRecordSound = createButton(R.drawable.ic_controller_record_sound, v -> {
            if (recordListener != null) recordListener.onRecordSound();
        });
        bottomBar.addView(btnRecordVideo);
        bottomBar.addView(btnRecordSound);
        btnFullScreen = createButton(R.drawable.ic_fullscreen, v -> {
            player.toggleFullScreen();
            show();
        });
        bottomBar.addView(btnFullScreen);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Without a video surface, taps on the overlay itself toggle it.
        View tapTarget = videoSurface != null ? videoSurface : this;
        tapTarget.setOnClickListener(v -> toggle());
        updateRecordButtons();
    }

    private ImageButton createButton(int icon, OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setImageResource(icon);
        button.setOnClickListener(listener);
        return button;
    }

    private TextView createTime() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(formatTime(0));
        return textView;
    }

    private void onPlayClick() {
        if (overrideClickListener != null) {
            // The play button is passed as the clicked view, and the player is not touched in this
            // case.
            overrideClickListener.onClick(btnPlay);
        } else if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
        // Refreshes the icon to the new play state and restarts the hide timer.
        show();
    }

    private void skip(int delta) {
        int duration = player.getDuration();
        // Clamps the target to 0..duration: at 5000 ms, a skip back of 10000 seeks to 0.
        player.seekTo(Math.max(0, Math.min(duration, player.getCurrentPosition() + delta)));
        show();
    }

    private void toggleMute() {
        android.media.AudioManager audioManager = (android.media.AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Flag 0 toggles mute of the music stream without showing the system volume panel.
            audioManager.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.ADJUST_TOGGLE_MUTE, 0);
        }
        show();
    }

    private void toggle() {
        if (showing) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Shows the controls; they hide again after SHOW_TIMEOUT while the player plays.
     */
    public void show() {
        showing = true;
        bottomBar.setVisibility(VISIBLE);
        btnPlay.setVisibility(playEnabled ? VISIBLE : GONE);
        // Any earlier hide timer is dropped; refresh posts a new one only while the player plays,
        // so a paused player keeps the controls up.
        removeCallbacks(hideRunnable);
        refresh();
    }

    public void hide() {
        // A hide during a seek drag is ignored; onStopTrackingTouch calls show afterwards.
        if (dragging) {
            return;
        }
        showing = false;
        removeCallbacks(hideRunnable);
        // Progress ticks stop while hidden; show restarts them through refresh.
        removeCallbacks(progressRunnable);
        bottomBar.setVisibility(GONE);
        btnPlay.setVisibility(GONE);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Brings the icons, times and seek bar in line with the player. Safe to call from any thread.
     */
    public void refresh() {
        // Views may only be touched on the main thread, so a call from another thread is reposted
        // there and returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::refresh);
            return;
        }
        btnPlay.setImageResource(player.isPlaying() ? pauseIcon : playIcon);
        btnFullScreen.setImageResource(player.isLandscape() ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen);
        updateRecordButtons();
        updateProgress();
        scheduleProgress();
        // The hide timer is armed only while showing and playing; the progress tick was already
        // started or stopped by scheduleProgress just above.
        if (showing && player.isPlaying()) {
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, SHOW_TIMEOUT);
        }
    }

    /**
     * The times move on only while the controls show and the player plays.
     */
    private void scheduleProgress() {
        removeCallbacks(progressRunnable);
        if (showing && player.isPlaying()) {
            postDelayed(progressRunnable, PROGRESS_INTERVAL);
        }
    }

    private void updateProgress() {
        if (dragging) {
            return;
        }
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        // Maps the position into the seek bar range: 30000 ms of 120000 ms gives 250. A duration
        // of 0 or less gives 0 instead of dividing by zero.
        seekBar.setProgress(duration > 0 ? (int) ((long) position * SEEK_MAX / duration) : 0);
        tvCurrent.setText(formatTime(position));
        tvDuration.setText(formatTime(duration));
    }

    private void updateRecordButtons() {
        // The record buttons need both a listener and MODE_NORMAL; any other style hides them even
        // with a listener set.
        int visibility = recordListener != null && style == MODE_NORMAL ? VISIBLE : GONE;
        btnRecordVideo.setVisibility(visibility);
        btnRecordSound.setVisibility(visibility);
    }

    /**
     * Takes the play button's click instead of the built-in play/pause toggle.
     */
    public void setOverrideClickListener(OnClickListener listener) {
        this.overrideClickListener = listener;
    }

    public void setOnRecordListener(RecordListener listener) {
        this.recordListener = listener;
        updateRecordButtons();
    }

    /**
     * Alpha 0 (a minimized panel) also makes the button ignore clicks.
     */
    public void setAlphaForFullScreenButton(float alpha) {
        btnFullScreen.setAlpha(alpha);
        btnFullScreen.setEnabled(alpha > 0f);
    }

    /**
     * How much is buffered, in percent of the length.
     */
    public void setBufferPosition(int percent) {
        // The percent is clamped to 0..100 and then scaled: 40 gives 400 of SEEK_MAX.
        seekBar.setSecondaryProgress(Math.max(0, Math.min(100, percent)) * SEEK_MAX / 100);
    }

    /**
     * The secondary mark as a position in milliseconds.
     */
    public void setSecondaryPosition(int position) {
        int duration = player.getDuration();
        // The position is clamped to 0..duration and scaled as in updateProgress; with no duration
        // the mark sits at 0.
        seekBar.setSecondaryProgress(duration > 0 ? (int) ((long) Math.max(0, Math.min(duration, position)) * SEEK_MAX / duration) : 0);
    }

    public void release() {
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        if (videoSurface != null) {
            videoSurface.setOnClickListener(null);
            videoSurface = null;
        }
        overrideClickListener = null;
        recordListener = null;
        // Takes the overlay out of whatever parent holds it, normally the anchor passed to build.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    static String formatTime(int millis) {
        // Negative input shows as zero. 3725000 ms gives 1:02:05 and 65000 gives 01:05, since
        // hours appear only from one hour up; Locale.US keeps ASCII digits.
        int totalSeconds = Math.max(0, millis) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Only activity and player are required; every other option has a default below, and nothing
     * is built until build runs.
     */
    public static class Builder {
        private final Activity activity;
        private final PlaybackControl player;
        private View videoSurface;
        private boolean next = false;
        private boolean previous = false;
        private boolean volume = false;
        private int pauseIcon = android.R.drawable.ic_media_pause;
        private int playIcon = android.R.drawable.ic_media_play;
        private boolean seekEnabled = true;
        private boolean playEnabled = true;
        private int style = MODE_DEFAULT;

        public Builder(Activity activity, PlaybackControl player) {
            this.activity = activity;
            this.player = player;
        }

        /**
         * A tap on this view shows or hides the controls.
         */
        public Builder withVideoSurface(View videoSurface) {
            this.videoSurface = videoSurface;
            return this;
        }

        /**
         * A button that skips 10 s ahead.
         */
        public Builder withNext(boolean next) {
            this.next = next;
            return this;
        }

        /**
         * A button that skips 10 s back.
         */
        public Builder withPrevious(boolean previous) {
            this.previous = previous;
            return this;
        }

        public Builder withPauseIcon(int pauseIcon) {
            this.pauseIcon = pauseIcon;
            return this;
        }

        public Builder withPlayIcon(int playIcon) {
            this.playIcon = playIcon;
            return this;
        }

        /**
         * A mute button for the music stream.
         */
        public Builder withVolume(boolean volume) {
            this.volume = volume;
            return this;
        }

        public Builder withSeekEnabled(boolean seekEnabled) {
            this.seekEnabled = seekEnabled;
            return this;
        }

        public Builder withPlayEnabled(boolean playEnabled) {
            this.playEnabled = playEnabled;
            return this;
        }

        /**
         * MODE_DEFAULT, MODE_NORMAL (offers the record buttons) or MODE_FULL_SCREEN.
         */
        public Builder withStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * Lays the controller over anchor, filling it, and shows it.
         */
        public VideoControllerView build(ViewGroup anchor) {
            VideoControllerView view = new VideoControllerView(this);
            // The anchor holds the view from here on; release removes it again.
            anchor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.show();
            return view;
        }
    }
}
