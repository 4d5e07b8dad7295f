/*
 * Runs the recording-screen controls: a play or close button with a wave animation, plus circular
 * dials for microphone and music volume. Dragging a dial writes the shared RecordSettings value
 * and posts a micChange or musicChange event, and a music drag also sets the device's music
 * stream. The injected presenter passes volume events from elsewhere back into the dials. A
 * settings observer copies the system music volume into the music dial whenever autoSyncPaused is
 * false. Teardown is split: onDestroyView unbinds the views, onDestroy removes the observer, and
 * onDetach detaches the presenter.
 */
package com.obralix.karaoke.ui.player_video.control;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.ui.custom.CircularSeekBar;
import com.obralix.karaoke.ui.custom.WaveView;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.utils.RecordSettings;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.CommandSource;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * The fragment listens to both dials, so each seek callback branches on the dial's view id.
 */
public class RecordControlFragment extends BaseControlFragment implements CircularSeekBar.SeekBarListener, RecordControlView {

    @BindView(R.id.btnVolumeMic)
    CircularSeekBar btnVolumeMic;
    @BindView(R.id.btnVolumeMusic)
    CircularSeekBar btnVolumeMusic;
    @BindView(R.id.tvPlay)
    ImageButton tvPlay;
    @BindView(R.id.wave)
    WaveView wave;
    Unbinder unbinder;
    private AudioManager audioManager;
    /**
     * Starts true so that the setPlaying(false) call in setupViews gets past the equality guard
     * and actually stops the wave.
     */
    private boolean playing = true;
    /**
     * Chooses the mode. When true, the button toggles playback and the mic dial is locked. When
     * false, the button closes the player and the mic dial can be used.
     */
    private boolean userMaybePlay = false;
    /**
     * The volume observer copies the system volume into the music dial only while this is false.
     * syncRunnable clears it, and releasing the music dial sets it back to true until syncRunnable
     * runs 1500 ms later.
     */
    private boolean autoSyncPaused = true;
    private int type = 1;
    private ContentObserver volumeObserver;
    private String videoId = "";

    /**
     * Null until getAppComponent().inject runs in initViews.
     */
    @Inject
    RecordControlPresenter<RecordControlView> presenter;

    public RecordControlFragment() {

    }

    public static RecordControlFragment newInstance(boolean userMaybePlay, int type, String videoId) {

        Bundle args = new Bundle();
        args.putBoolean("userMaybePlay", userMaybePlay);
        args.putInt("type", type);
        args.putString("videoId", videoId);
        RecordControlFragment fragment = new RecordControlFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        // Injection must come first, because attachView on the next line uses the injected
        // presenter.
        getAppComponent().inject(this);

        // Attaching registers the presenter on EventBus, so dial updates can arrive from now until
        // onDetach.
        presenter.attachView(this);

        setupViews();

    }

    private void setupViews() {
        // This runs while userMaybePlay still has its default of false, because arguments are read
        // further down. The branch at the end of this method sets the button image again for the
        // real mode.
        setPlaying(false);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // Both dials start from the static RecordSettings values that onProgressChanged writes, so
        // a new instance shows the last chosen levels.
        btnVolumeMusic.setProgress(RecordSettings.musicVolume);
        btnVolumeMic.setProgress(RecordSettings.micVolume);

        // Only user drags are acted on, because onProgressChanged returns early when fromUser is
        // false.
        btnVolumeMic.setOnSeekBarChangeListener(this);
        btnVolumeMusic.setOnSeekBarChangeListener(this);

        // Keeps the music seek bar in step with system volume changes
        volumeObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Descendants are observed, so this fires for any change under Settings.System,
                // and the filters decide whether the dial is touched at all.
                if (!autoSyncPaused && btnVolumeMusic != null && KaraokeUtils.isVolumeAdjustNeeded()) {
                    // Converts the stream index to a 0-100 percentage with integer division. For
                    // example, index 7 of a maximum of 15 gives 700 / 15 = 46.
                    RecordSettings.musicVolume = 100 * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    btnVolumeMusic.setProgress(RecordSettings.musicVolume);
                }
            }
        };
        // Observes the whole system settings tree, and the unregister in onDestroy needs this same
        // observer instance.
        getBaseActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);

        // After 1500 ms autoSyncPaused becomes false, and from then on the observer mirrors
        // system volume.
        MyApplication.getInstance().getHandler().postDelayed(syncRunnable, 1500);

        // These arguments are set by newInstance. Without them, the field defaults stay and the
        // presenter gets no video id.
        if (getArguments() != null) {
            userMaybePlay = getArguments().getBoolean("userMaybePlay");
            type = getArguments().getInt("type");
            videoId = getArguments().getString("videoId");
            presenter.setVideoId(videoId);
        }
        // In userMaybePlay mode, the mic dial is locked, tinted with the inactive colour, and
        // shown next to a start image. In the other mode, the dial is enabled with the active
        // colour and the button shows the ring image.
        if (userMaybePlay) {
            btnVolumeMic.setIsTouchEnabled(false);
            btnVolumeMic.setCircleProgressColor(ContextCompat.getColor(activity, R.color.circolor_inactive));
            tvPlay.setBackgroundResource(R.drawable.btn_record_start);
        } else {
            btnVolumeMic.setCircleProgressColor(ContextCompat.getColor(activity, R.color.circolor_active));
            btnVolumeMic.setIsTouchEnabled(true);
            tvPlay.setBackgroundResource(R.drawable.ring);
        }
    }

    @Override
    public void onDetach() {
        // Unregisters the presenter from EventBus, pairing with attachView in initViews. EventBus
        // rejects a second register of the same subscriber, so the two calls must stay balanced.
        presenter.detachView();
        super.onDetach();
    }

    /**
     * Reached only through syncRunnable, after its 1500 ms delay.
     */
    private void resumeAutoSync() {
        autoSyncPaused = false;
    }

    /**
     * The presenter calls this for musicChange events that did not come from this fragment. It
     * moves only the dial, not RecordSettings or the stream volume.
     */
    @Override
    public void setMusicVolume(int volume) {
        btnVolumeMusic.setProgress(volume);
    }

    /**
     * The presenter calls this for every micChange event, including the ones this fragment posts
     * itself.
     */
    @Override
    public void setMicVolume(int volume) {
        btnVolumeMic.setProgress(volume);
    }

    @OnClick({R.id.tvPlay})
    public void OnClick(View view) {
        // Playback mode posts a toggle request instead of flipping playing, so the icon changes
        // only when setPlaying is called back. The other mode closes the player.
        if (userMaybePlay) {
            EventBus.getDefault().post(new Event(EventType.syncPlayState, !playing));
        } else {
            ((MainActivity) getBaseActivity()).popPlayerFragment(null);
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        // Ignores repeat calls. The flag is stored even while views are unbound, so a later call
        // with the same value will not redraw them.
        if (playing == isPlaying) return;

        playing = isPlaying;
        if (tvPlay == null) return;

        if (isPlaying) wave.startWave();
        else wave.stopWave();

        // Only playback mode switches between the pause and start images, and the other mode
        // always shows the ring.
        if (userMaybePlay) {
            tvPlay.setBackgroundResource(isPlaying ? R.drawable.btn_record_pause : R.drawable.btn_record_start);
        } else {
            tvPlay.setBackgroundResource(R.drawable.ring);
        }
    }

    @Override
    public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
        if (!fromUser) return;

        switch (circularSeekBar.getId()) {
            case R.id.btnVolumeMic:
                // A micChange event carries the volume in data[0].
                RecordSettings.micVolume = progress;
                EventBus.getDefault().post(new Event(EventType.micChange, RecordSettings.micVolume));
                break;
            case R.id.btnVolumeMusic:
                RecordSettings.musicVolume = progress;
                // The fromFragmentControl tag makes the presenter skip this event instead of
                // writing it back into the dial, and data[1] holds the volume.
                EventBus.getDefault().post(new Event(EventType.musicChange, CommandSource.fromFragmentControl, RecordSettings.musicVolume));
                // Maps the percentage back to a stream index with integer division. For example,
                // progress 50 with a maximum of 15 gives 750 / 100 = 7. Flags 0 set the volume
                // without showing the system volume UI.
                int streamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * progress / 100;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {
        // Touching the music dial schedules syncRunnable, which clears autoSyncPaused 1500 ms
        // later unless onStopTrackingTouch removes it first.
        if (circularSeekBar.getId() == R.id.btnVolumeMusic)
            MyApplication.getInstance().getHandler().postDelayed(syncRunnable, 1500);
    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {
        if (circularSeekBar.getId() == R.id.btnVolumeMusic) {
            // Releasing cancels a pending syncRunnable and posts it again, so the observer mirrors
            // system volume 1500 ms after release. The same Runnable instance is needed for
            // removeCallbacks to find it.
            MyApplication.getInstance().getHandler().removeCallbacks(syncRunnable);
            // Set before reposting so the observer stays off for the full 1500 ms after release,
            // even if syncRunnable already ran during the drag. removeCallbacks also drops the
            // post from setupViews if it is still pending.
            autoSyncPaused = true;
            MyApplication.getInstance().getHandler().postDelayed(syncRunnable, 1500);
        }
    }

    /**
     * Field initialisers run during construction, so this is already set when setupViews first
     * posts it, even though it is declared further down.
     */
    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            RecordControlFragment.this.resumeAutoSync();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed here rather than in onDestroyView, so it outlives the views.
        // That is why onChange checks btnVolumeMusic for null.
        getBaseActivity().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_record_control;
    }

    // Swallows clicks on the root view
    @OnClick(R.id.main)
    public void fakeClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding follows inflation by the base class. onDestroyView unbinds, which sets to null
        // the fields that setPlaying and the observer check.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice throws, so this must stay paired with the bind in onCreateView.
        unbinder.unbind();
    }
}
