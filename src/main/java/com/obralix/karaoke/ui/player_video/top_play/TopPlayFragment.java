/*
 * Plays one video or audio item on a TextureView inside a host fragment, with an on-screen
 * controller, a media session for hardware buttons, audio focus handling and sensor-driven
 * full-screen switching. Loading and releasing run through MediaHandler on a private
 * HandlerThread. preparePlayer queues a release and then a load, and loadMedia builds a
 * MediaPlayer and prepares it asynchronously. onPrepared then moves to the main thread to seek,
 * reveal the surface and decide, through requestPlayOnPrepare, whether to start. startPlayback is
 * the only path that starts the player, directly or after the countdown, and it needs audio focus
 * first. Players coordinate over EventBus so that starting one asks the others to pause, and the
 * static activeFragments list routes media-button actions to the newest non-record player.
 */
package com.obralix.karaoke.ui.player_video.top_play;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.comment.CommentsFragment;
import com.obralix.karaoke.ui.custom.AutoFitTextureView;
import com.obralix.karaoke.ui.custom.CountdownView;
import com.obralix.karaoke.ui.custom.videocontroller.VideoControllerView;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.player.PlayerFragment;
import com.obralix.karaoke.ui.player_video.prepare.PrepareFragment;
import com.obralix.karaoke.ui.player_video.record.TopRecordPlayFragment;
import com.obralix.karaoke.ui.player_video.record.TopRecordPlayVideoFragment;
import com.obralix.karaoke.ui.receiver.MediaButtonIntentReceiver;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the PlaybackControl view for the presenter and the controller. The presenter is
 * attached in initViews and detached in onDetach. The MediaPlayer, Surface and SurfaceTexture
 * fields are read and written both on the main thread and on the MediaHandler thread.
 */
public class TopPlayFragment extends BaseFragment implements
        AudioManager.OnAudioFocusChangeListener,
        View.OnClickListener,
        PlaybackControl {

    /**
     * Shared by every instance. Each non-record player adds itself in initViews and removes itself
     * in onDetach, so the last element is the most recently created player that is still attached.
     * onMediaAction acts on that element.
     */
    public static ArrayList<TopPlayFragment> activeFragments = new ArrayList<>();

    @BindView(R.id.videoSurface)
    AutoFitTextureView mVideoSurface;

    @BindView(R.id.loading)
    View mLoadingView;

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;

    @Inject
    PlayerPresenter<PlaybackControl> presenter;
    /**
     * Set on the first loadMedia call, so later loads on the media thread reuse it instead of
     * asking the presenter again. It is null until a source is known.
     */
    private String dataSource = null;
    private String mediaId;
    /**
     * Position in milliseconds to seek to after preparation. It starts from the arguments, and
     * onError overwrites it with the failing position so the next prepare resumes there.
     */
    private int startPosition = 0;
    private boolean hasError = false;
    /**
     * Gates the start branch of startPlayback. The record subclasses start with it false and only
     * start once requestPlayback sets it.
     */
    private boolean autoPlay = false;
    private boolean playbackCompleted;
    private MediaPlayer mediaPlayer;
    private Handler mainHandler;
    private VideoControllerView controllerView;
    private MediaSessionCompat mediaSession;
    private AudioManager audioManager;
    private boolean orientationEnabled = true;
    private OrientationEventListener orientationListener;
    /**
     * Read from the arguments. It enables or disables the controller's seek and play buttons, and
     * loadOrDownload only acts when it is false.
     */
    private boolean maybePlay = true;
    private VideoControllerView.RecordListener recordListener;
    private boolean useDefaultAvatar = false;

    private CountdownView countdownView;
    @BindView(R.id.tv_count_start)
    TextView tvCountStart;

    /**
     * True for 200 ms after markOrientationChangePending, and isLandscape reports portrait while
     * it is set.
     */
    public boolean pendingOrientationChange = false;
    /**
     * Posted with a 200 ms delay on the application handler to close the pending-orientation
     * window.
     */
    private Runnable resetOrientationRunnable = new Runnable() {
        @Override
        public void run() {
            pendingOrientationChange = false;
        }
    };

    //============ for video presentation =====================
    @BindView(R.id.keepView)
    RelativeLayout player;
    private Surface surface;
    public HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper, so every load and release message runs on that thread in
     * the order it was sent.
     */
    private MediaHandler mediaHandler;
    private FullScreenListener fullScreenListener;
    private boolean fullScreen = false;
    //==========================================================

    public static long lastFullScreenToggle = 0;

    public PlaybackCallback playerCallback;

    /**
     * Kept in the fragment after the view is destroyed. onSurfaceTextureAvailable reuses it when
     * it is set, instead of starting a new load.
     */
    private SurfaceTexture surfaceTexture;
    private MaterialDialog dialog;
    public void setPlayerCallback(PlaybackListener playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setFullScreenListener(FullScreenListener listener){
        this.fullScreenListener = listener;
    }

    public void setFullScreen(boolean isFullScreen){
        this.fullScreen = isFullScreen;
    }

    /**
     * Packs the values that readArguments reads back: maybePlay under "userMaybePlay",
     * startPosition under "currentPosition" and the media id under "id".
     */
    public static TopPlayFragment newInstance(String id, boolean withBackButton, boolean maybePlay, int startPosition, boolean useDefaultAvatar) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("withFullScreen", withBackButton);
        bundle.putInt("currentPosition", startPosition);
        bundle.putBoolean("userMaybePlay", maybePlay);
        bundle.putBoolean("useDefaultAvatar", useDefaultAvatar);
        TopPlayFragment fragment = new TopPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_top_play;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        getAppComponent().inject(this);
        presenter.attachView(this);

        // Keep track of active players, except for record players
        if (!(this instanceof TopRecordPlayVideoFragment) && !(this instanceof TopRecordPlayFragment)) {
            activeFragments.add(this);
        }


        setupMediaSession();

        // A new thread is started on each initViews because onDestroyView quits the previous one.
        handlerThread = new HandlerThread("TopPlayFragment");
        handlerThread.start();
        mediaHandler = new MediaHandler(handlerThread.getLooper());

        mainHandler = new Handler();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // Must run before setupController, which uses maybePlay to enable the seek and play
        // buttons.
        readArguments();
        setupController();
        // Registers the texture listener. Nothing loads until that listener reports an available
        // texture.
        setupOrientation();

        // Record subclasses keep autoPlay false, so they do not start until requestPlayback is
        // called.
        autoPlay = !(this instanceof TopRecordPlayVideoFragment) && !(this instanceof TopRecordPlayFragment);

        // A three-step countdown shown in tvCountStart. It is used only when the host is a
        // record-type PlayerFragment.
        countdownView = new CountdownView(tvCountStart, 3);
        countdownView.setListener(new CountdownView.CountdownListener() {
            @Override
            public void onCountdownFinished(CountdownView countdownView) {
                // The countdown can finish after the fragment has been removed, and isAdded skips
                // the start in that case.
                if (isAdded()) {
                    mediaPlayer.start();
                    onMediaChanged(mediaId);
                }
            }
        });
        // Shrinks the countdown text from full size to nothing around the view's centre.
        ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        countdownView.setAnimation(animation);
    }

    /**
     * Chooses the controller style from the parent. A record-type PlayerFragment gets full-screen
     * mode and any other PlayerFragment gets normal mode. CommentsFragment, any other parent, or
     * no parent keeps the default. EventBus registration at the end pairs with the unregister in
     * onDestroyView, so this must run once per view.
     */
    private void setupController() {

        int style = VideoControllerView.MODE_DEFAULT;
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            if (fragment instanceof CommentsFragment) {
                style = VideoControllerView.MODE_DEFAULT;
            }
            if (fragment instanceof PlayerFragment) {
                style = ((PlayerFragment) fragment).isRecordType() ? VideoControllerView.MODE_FULL_SCREEN : VideoControllerView.MODE_NORMAL;
            }
        }

        controllerView = new VideoControllerView.Builder(getActivity(), this)
                .withVideoSurface(mVideoSurface)
                .withNext(false)
                .withPrevious(false)
                .withPauseIcon(R.drawable.ic_media_pause)
                .withPlayIcon(R.drawable.ic_media_play)
                .withVolume(false)
                .withSeekEnabled(maybePlay)
                .withPlayEnabled(maybePlay)
                .withStyle(style)
                .build(player);

        // The fragment's onClick replaces the controller's own click handling. A record listener
        // set before the views existed is applied here.
        controllerView.setOverrideClickListener(this);
        if (recordListener != null) {
            controllerView.setOnRecordListener(recordListener);
        }
        controllerView.refresh();

        player.setOnClickListener(null);

        // Apply full screen if it was requested
        if (fullScreen){
            applyFullScreen(fullScreen);
        }


        // Listen for events such as pausing other players
        EventBus.getDefault().register(this);
    }

    /**
     * Can be called before initViews. The listener is stored for setupController and is applied at
     * once if the controller already exists.
     */
    public void setRecordListener(VideoControllerView.RecordListener listener) {
        this.recordListener = listener;
        if (controllerView != null) {
            controllerView.setOnRecordListener(listener);
        }
    }

    public void setFullScreenButtonAlpha(float alpha) {
        if (controllerView != null) {
            controllerView.setAlphaForFullScreenButton(alpha);
        }
    }

    private void setupOrientation() {
        mVideoSurface.setSurfaceTextureListener(this);
        // Each sensor reading, in degrees, is handed to presenter.handleOrientation.
        orientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                presenter.handleOrientation(orientation);
            }
        };
        enableOrientation(true);
    }


    /**
     * Does nothing without audio focus or once mLoadingView is unbound. With focus, a missing or
     * failed player is prepared again with the loader shown. A prepared player, with the loader
     * hidden, starts only when autoPlay is set. While the loader is still visible neither branch
     * runs; onPrepared later calls requestPlayOnPrepare, which comes back here.
     */
    private void startPlayback() {

        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (mLoadingView != null) {
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (hasError || mediaPlayer == null) {
                    preparePlayer();
                    mLoadingView.setVisibility(View.VISIBLE);
                    hasError = false;

                    controllerView.refresh();
                } else if (autoPlay && mLoadingView.getVisibility() == View.GONE) {

                    // Attach a fresh surface to the current texture
                    if (surfaceTexture != null) {

                        if (surface != null) {
                            surface.release();
                        }
                        // Each start attaches a new Surface on the kept texture, and the previous
                        // Surface is released first.
                        surface = new Surface(surfaceTexture);
                        mediaPlayer.setSurface(surface);
                    }

                    hasError = false;

                    // Count down before playing inside the record player
                    if (isInRecordPlayer()) {
                        countdownView.start();
                    } else {
                        mediaPlayer.start();
                        onMediaChanged(mediaId);
                    }

                    if (playerCallback != null) {
                        playerCallback.onPlaybackStarted();
                    }

                    controllerView.refresh();
                }
            }
        }
    }

    /**
     * True only for a PlayerFragment parent of record type, which makes startPlayback run the
     * countdown before starting.
     */
    private boolean isInRecordPlayer() {
        Fragment parent = getParentFragment();
        return parent != null && parent instanceof PlayerFragment && ((PlayerFragment) parent).isRecordType();
    }

    @Override
    public boolean onBackPressed() {
        controllerView.hide();
        return super.onBackPressed();
    }

    /**
     * Closes any open dialog, turns on autoPlay and applies the same parent test as
     * requestPlayOnPrepare. On the pop branch, this path pops the player fragment a second time at
     * once instead of closing the player later. It also posts no pauseOtherPlayer on that branch.
     */
    public void requestPlayback() {

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        autoPlay = true;
        Fragment parent = getParentFragment();
        if (parent != null) {
            // && binds tighter than ||, so this reads (record-type PlayerFragment) || (no record
            // player showing). Either case starts at once; otherwise start waits for the
            // popPlayerFragment callback. A null parent does nothing.
            if (parent instanceof PlayerFragment && ((PlayerFragment) parent).isRecordType() || !((MainActivity) getBaseActivity()).isRecordPlayerShowing()) {

                playbackCompleted = false;
                // Other players compare this hashCode with their own in onMessageEvent and then
                // pause or sync their state.
                EventBus.getDefault().post(new Event(EventType.pauseOtherPlayer, hashCode()));

                startPlayback();


            } else {
                ((MainActivity) getBaseActivity()).popPlayerFragment(result -> {
                    if (result) {
                        ((MainActivity) getBaseActivity()).popPlayerFragment(null);
                        playbackCompleted = false;


                        startPlayback();
                    }

                });
            }
        }
    }

    @Override
    public boolean hasError() {
        return hasError;
    }


    @Override
    public boolean isLandscape() {
        // While the 200 ms window from markOrientationChangePending is open, this always reports
        // portrait. Otherwise it reads the requested orientation, not the current configuration.
        return pendingOrientationChange ? false : (getBaseActivity() != null && getBaseActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public boolean isMainPlayer() {
        return !(this instanceof TopRecordPlayVideoFragment) && !(this instanceof TopRecordPlayFragment);
    }

    /**
     * Acts on the newest entry of activeFragments, which is not necessarily this instance. For
     * example, with players A and then B attached, a toggle pauses or plays B. An empty list or an
     * unknown action does nothing.
     */
    @Override
    public void onMediaAction(String action) {
        if (activeFragments.size() > 0) {
            TopPlayFragment lastFragment = activeFragments.get(activeFragments.size() - 1);
            switch (action) {
                case "com.obralix.karaokepro.video.togglepause":
                    if (lastFragment.isPlaying()) {
                        lastFragment.pause();
                    } else {
                        lastFragment.play();
                    }
                    break;
                case "com.obralix.karaokepro.music.service.action.PLAY":
                    lastFragment.play();
                    break;
                case "com.obralix.karaokepro.music.service.action.PAUSE":
                    lastFragment.pause();
                    break;
            }
        }
    }

    /**
     * Only acts when maybePlay is false. If the music cache directory holds a file named mediaId
     * plus ".m4a", playback is requested at once; otherwise the presenter downloads the link under
     * mediaId.
     */
    @Override
    public void loadOrDownload(String musicLink) {
        if (!maybePlay) {
            File audioFile = new File(KaraokeUtils.getMusicCacheDir(), mediaId + ".m4a");
            if (audioFile.exists()) {
                requestPlayback();
            } else {
                presenter.downloadMusic(musicLink, mediaId);
            }
        }
    }

    @Override
    public void setBufferPosition(int position) {
        controllerView.setBufferPosition(position);
    }

    @Override
    public void setSecondaryPosition(int position) {
        controllerView.setSecondaryPosition(position);
    }

    /**
     * Builds a new MediaPlayer for the source and starts asynchronous preparation, after which
     * onPrepared or onError follows. MediaHandler calls it on the media thread, and as an
     * interface method other code can call it too. It returns at once if the fragment is no longer
     * added.
     */
    @Override
    public void loadMedia(String dataSource) {


        if (!isAdded()) {
            return;
        }

        // The avatar views are updated through the application handler, because this method may
        // run off the main thread.
        MyApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ivAvatar != null) {
                    if (useDefaultAvatar) {
                        ivAvatar.setVisibility(View.VISIBLE);
                        MyApplication.loadImage(R.drawable.audio_default, ivAvatar, false);
                    } else {
                        ivAvatar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // An earlier player is reset and released before the field is replaced, so only one player
        // exists at a time.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        this.dataSource = dataSource;
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            if (surfaceTexture != null) {
                if (surface != null) {
                    surface.release();
                }
                surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            // setDataSource(String, Map) is called by reflection with null headers. A failure in
            // this block releases the unusable player and is shown as a playback error, as onError
            // shows one; the next startPlayback then prepares a new player.
            Method method = MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class);
            method.invoke(mediaPlayer, this.dataSource, null);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            hasError = true;
            mainHandler.post(() -> {
                if (playerCallback != null) {
                    playerCallback.onPlaybackError();
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                controllerView.refresh();
            });
        }
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Called each time playback actually starts, either after start() or when the countdown ends.
     * The body is empty here.
     */
    public void onMediaChanged(String mediaId) {

    }

    /**
     * Removing the fragment here keeps activeFragments from routing media actions to a detached
     * player.
     */
    @Override
    public void onDetach() {
        presenter.detachView();

        if (!(this instanceof TopRecordPlayVideoFragment) && !(this instanceof TopRecordPlayFragment)) {
            activeFragments.remove(this);
        }

        super.onDetach();
    }

    /**
     * Completion is handled on the main thread. The player is paused, which fires
     * onPlaybackPaused, then syncPlayState carries isPlaying as read after that pause, and
     * onPlaybackCompleted follows.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                playbackCompleted = true;
                pausePlayback(false);

                // Announce the new play state
                EventBus.getDefault().post(new Event(EventType.syncPlayState, isPlaying()));
                if (playerCallback != null) {
                    playerCallback.onPlaybackCompleted();
                }

                controllerView.refresh();
            }
        });
    }

    /**
     * The isAutoPause flag changes nothing here; both values simply call pause.
     */
    protected void pausePlayback(boolean isAutoPause) {
        pause();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * The saved position makes the next prepare seek back to it, and hasError makes the next
     * startPlayback rebuild the player.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        startPosition = mediaPlayer.getCurrentPosition();
        if (playerCallback != null) {
            playerCallback.onPlaybackError();
        }

        if (mLoadingView != null) {
            activity.runOnUiThread(() -> mLoadingView.setVisibility(View.GONE));
        }
        hasError = true;
        controllerView.refresh();
        return true;
    }

    /**
     * The follow-up runs on the main thread. Failures while sizing, seeking or updating views are
     * swallowed, and requestPlayOnPrepare runs either way.
     */
    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();

                    mVideoSurface.setAspectRatio(videoWidth, videoHeight);
                    TopPlayFragment.this.mediaPlayer.seekTo(startPosition);
                    mLoadingView.setVisibility(View.GONE);
                    mVideoSurface.setVisibility(View.VISIBLE);

                    if (playerCallback != null) {
                        playerCallback.onPlaybackPrepared();
                    }
                    controllerView.refresh();

                } catch (Exception ex) {
                }
                requestPlayOnPrepare();
            }
        });
    }

    /**
     * A full or transient focus loss pauses. Regaining focus resumes only if nothing is playing
     * and the fragment is resumed, and play's one-second guard still applies.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pause();
        }

        if (focusChange == AudioManager.AUDIOFOCUS_GAIN
                && !isPlaying() && resumed) {
            play();
        }
    }

    /**
     * Decides after preparation whether to start now, using the same precedence as
     * requestPlayback. When a record player is showing and the parent is not a record-type
     * PlayerFragment, the activity is asked to pop it, and playback starts only if the callback
     * reports true. A null parent starts nothing.
     */
    private void requestPlayOnPrepare() {
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof PlayerFragment && ((PlayerFragment) parent).isRecordType() || !((MainActivity) getBaseActivity()).isRecordPlayerShowing()) {

                playbackCompleted = false;
                EventBus.getDefault().post(new Event(EventType.pauseOtherPlayer, hashCode()));

                startPlayback();


            } else {
                ((MainActivity) getBaseActivity()).popPlayerFragment(result -> {
                    if (result) {
                        // Tabs are reloaded 1000 ms after the callback reports true.
                        MyApplication.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((MainActivity) getBaseActivity()).closePlayer();
                            }
                        }, 1000);

                        playbackCompleted = false;

                        startPlayback();
                    }
                });
            }
        }
    }


    public void enableOrientation(boolean enable) {
        setOrientationEnabled(enable, true);
    }

    /**
     * With save set to false, the sensor listener is switched without changing the remembered
     * flag, so isOrientationEnabled still reports the saved choice.
     */
    public void setOrientationEnabled(boolean enable, boolean save) {
        if (save) {
            orientationEnabled = enable;
        }

        if (enable) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    public boolean isOrientationEnabled(){
        return orientationEnabled;
    }

    /**
     * Drops every queued message, including a pending load, before queuing the release, so a stale
     * load cannot run after it.
     */
    public void releasePlayer(){
        mediaHandler.removeCallbacksAndMessages(null);
        Message message = new Message();
        message.what = 2;
        mediaHandler.sendMessage(message);
    }

    /**
     * The release and the load run in that order on the single media thread, so the old player is
     * gone before the new load starts.
     */
    public void preparePlayer() {
        releasePlayer();

        Message message = new Message();
        message.what = 0;
        mediaHandler.sendMessage(message);
    }

    /**
     * The first texture is kept and triggers loading. When the TextureView later reports a texture
     * again, the kept texture is put back with setSurfaceTexture and no new load is started.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (this.surfaceTexture == null){
            this.surfaceTexture = surface;
            preparePlayer();
        } else {
            mVideoSurface.setSurfaceTexture(this.surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning false once a texture is kept tells TextureView not to release it, which lets the
     * texture be reattached later.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return surfaceTexture == null;
    }

    /**
     * Keeps the field pointing at the texture that last produced a frame.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        this.surfaceTexture = surface;
    }

    /**
     * Stores the current position in the saved state under the same key name that newInstance uses
     * for the start position.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != mediaPlayer) {
            outState.putInt("currentPosition", mediaPlayer.getCurrentPosition());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Non-record players remember whether they were playing before pausing; record players keep
     * playing through onPause.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Pause playback, except for record players
        if (!(this instanceof TopRecordPlayVideoFragment) && !(this instanceof TopRecordPlayFragment)) {
            pauseIfPlaying();
            return;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Resume playback, except for record players
        if (!(this instanceof TopRecordPlayVideoFragment) && !(this instanceof TopRecordPlayFragment)) {
            resumeIfPaused();
            return;
        }
    }

    /**
     * Set by pauseIfPlaying so that resumeIfPaused restarts only what the pause stopped. A player
     * that was already paused stays paused on resume.
     */
    protected boolean wasPlayingBeforePause = false;

    public void resumeIfPaused() {
        if (wasPlayingBeforePause) {
            startPlayback();
        }
    }

    public void pauseIfPlaying() {
        controllerView.hide();

        if (isPlaying()) {
            wasPlayingBeforePause = true;
            pause();
        } else {
            wasPlayingBeforePause = false;
        }
    }

    /**
     * For example, a play at 10000 ms sets this stamp. A second play at 10600 ms is dropped
     * because 600 is under 1000, while one at 11200 ms goes through. The stamp is taken after
     * requestPlayOnPrepare returns.
     */
    private long lastPlayToggle = 0;
    @Override
    public void play() {
        // Ignore repeated play requests within a second
        if ((SystemClock.elapsedRealtime() - lastPlayToggle) < 1000) {
            return;
        }
        requestPlayOnPrepare();
        lastPlayToggle = SystemClock.elapsedRealtime();
    }

    @Override
    public void resumePlayback() {
        startPlayback();
    }

    /**
     * Does nothing when there is no player. Otherwise it notifies the callback and refreshes the
     * controller even if the player was already paused.
     */
    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            if (playerCallback != null) {
                playerCallback.onPlaybackPaused();
            }
            controllerView.refresh();
        }
    }

    /**
     * Media buttons are routed through a broadcast PendingIntent to MediaButtonIntentReceiver.
     * Session play and pause map to play() and pause() on this fragment, while seek, skip and stop
     * do nothing. Each view creates its own active session, and onDestroyView releases it.
     */
    @TargetApi(21)
    private void setupMediaSession() {
        ComponentName mediaButtonReceiver=
                new ComponentName(activity.getApplicationContext(),
                        MediaButtonIntentReceiver.class);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonReceiver);
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), 0, mediaButtonIntent, 0);
        mediaSession = new MediaSessionCompat(activity, "Karaoke",
                mediaButtonReceiver, mediaPendingIntent);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {

            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onSeekTo(long position) {
            }

            @Override
            public void onPause() {
                pause();
            }

            @Override
            public void onSkipToNext() {
            }

            @Override
            public void onSkipToPrevious() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                // The receiver gets the current play state as the "state" extra along with the
                // button event.
                mediaButtonEvent.putExtra("state", isPlaying());
                return MediaButtonIntentReceiver.handleIntent(activity, mediaButtonEvent);
            }
        });

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mediaSession.setMediaButtonReceiver(mediaPendingIntent);
        mediaSession.setActive(true);
    }



    /**
     * Reports 0 when there is no player and until preparation hides the loader. MediaPlayer
     * reports -1 when the duration is unknown, and that value is clamped to 0 as well.
     */
    @Override
    public int getDuration() {
        int duration = (mediaPlayer != null && mLoadingView != null && mLoadingView.getVisibility() == View.GONE) ? mediaPlayer.getDuration() : 0;
        return duration <= 0 ? 0 : duration;
    }

    /**
     * Follows the same rule as getDuration: 0 while loading or with no player, and never negative.
     */
    @Override
    public int getCurrentPosition() {
        int currentPosition = (mediaPlayer != null && mLoadingView != null && mLoadingView.getVisibility() == View.GONE) ? mediaPlayer.getCurrentPosition() : 0;
        return currentPosition <= 0 ? 0 : currentPosition;
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    /**
     * MediaPlayer.isPlaying throws IllegalStateException in some states, and that case is read as
     * not playing.
     */
    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Record subclasses and a missing player ignore clicks. Under a PlayerFragment, the click
     * posts syncPlayState with the opposite of the current state instead of acting directly. Under
     * any other parent it toggles play and pause, and with no parent it does nothing.
     */
    @Override
    public void onClick(View view) {
        if (mediaPlayer != null && !(this instanceof TopRecordPlayFragment) && !(this instanceof TopRecordPlayVideoFragment)) {
            Fragment parent = getParentFragment();
            if (parent != null) {
                if (parent instanceof PlayerFragment) {
                    EventBus.getDefault().post(new Event(EventType.syncPlayState, !isPlaying()));
                } else {
                    if (isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                }
            }
        }
    }

    /**
     * Acts only when the parent is not a PlayerFragment, or is one with its panel expanded; a null
     * parent does nothing. The saved orientation flag is switched off, so the sensor stops feeding
     * the presenter once the user picks a mode by hand.
     */
    @Override
    public void toggleFullScreen() {

        Fragment parent = getParentFragment();
        if (parent != null) {
            if ((parent instanceof PlayerFragment && ((PlayerFragment) parent).isPanelExpanded()) || !(parent instanceof PlayerFragment)) {
                enableOrientation(false);

                requestFullScreen(!isLandscape());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controllerView.refresh();
    }

    /**
     * Only leaves landscape. In portrait it does nothing, and in landscape toggleFullScreen,
     * subject to its parent test, requests portrait.
     */
    @Override
    public void autoToggleFullScreen() {
        if (isLandscape()) {
            toggleFullScreen();
        }
    }

    /**
     * The 200 ms window makes isLandscape report portrait while the player closes. A
     * PlayerFragment or PrepareFragment parent pops the player fragment. Any other parent,
     * including none, pops the extended fragment.
     */
    @Override
    public void onClosePlayer() {

        markOrientationChangePending();

        Fragment parent = getParentFragment();
        if (parent instanceof PlayerFragment || parent instanceof PrepareFragment) {
            ((MainActivity) getBaseActivity()).popPlayerFragment(null);
        } else {
            ((MainActivity) getBaseActivity()).popExtendedFragment();
        }
    }

    /**
     * Removing the pending reset first restarts the window. For example, calls at 0 ms and 150 ms
     * keep the flag true until 350 ms.
     */
    public void markOrientationChangePending() {
        MyApplication.getInstance().getHandler().removeCallbacks(resetOrientationRunnable);
        pendingOrientationChange = true;
        MyApplication.getInstance().getHandler().postDelayed(resetOrientationRunnable, 200);
    }

    /**
     * Runs on the main thread. A player whose hashCode differs from the sender's reacts: under a
     * PlayerFragment it posts syncPlayState false, under any other parent it pauses directly, and
     * with no parent it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (event.type == EventType.pauseOtherPlayer) {
            if ((int) event.data[0] != hashCode()) {
                Fragment parent = getParentFragment();
                if (parent != null) {
                    if (parent instanceof PlayerFragment) {
                        EventBus.getDefault().post(new Event(EventType.syncPlayState, false));
                    } else {
                        pause();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order: stop events and orientation first, then give up focus and release the
        // session, then queue the player release on the media thread, which ends once it has run.
        // initViews makes a new session and thread for the next view.
        EventBus.getDefault().unregister(this);
        enableOrientation(false);

        audioManager.abandonAudioFocus(this);
        mediaSession.setActive(false);
        mediaSession.release();
        if (null != mediaPlayer) {
            releasePlayer();
        }
        handlerThread.quitSafely();

        mVideoSurface = null;
        super.onDestroyView();
    }

    /**
     * The controller is created in initViews but is released only here, when the fragment itself
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        controllerView.release();
        super.onDestroy();
    }

    /**
     * Missing keys fall back to Bundle defaults: false for the flags, 0 for the position and null
     * for the id.
     */
    public void readArguments() {
        mediaId = getArguments().getString("id");
        maybePlay = getArguments().getBoolean("userMaybePlay");
        startPosition = getArguments().getInt("currentPosition");
        useDefaultAvatar = getArguments().getBoolean("useDefaultAvatar");

    }

    /**
     * The throttle stamp is static, so the 1500 ms window is shared by every instance. For
     * example, after a toggle at 10000 ms, a request at 11000 ms is ignored because 1000 is not
     * over 1500, and one at 11600 ms applies.
     */
    @Override
    public void requestFullScreen(boolean enableFullScreen) {

        if (System.currentTimeMillis() - lastFullScreenToggle > 1500) {
            lastFullScreenToggle = System.currentTimeMillis();
            applyFullScreen(enableFullScreen);
        }
    }

    /**
     * Has no throttle, and setupController calls it directly when full screen was set in advance.
     * The requested orientation set here is the value isLandscape reads back.
     */
    public void applyFullScreen(boolean enableFullScreen){
        if (enableFullScreen) {
            getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (fullScreenListener != null){
                fullScreenListener.gotoFullScreen(true);
            }
        } else {
            getBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (fullScreenListener != null){
                fullScreenListener.gotoFullScreen(false);
            }
        }
    }

/**
 * Runs on handlerThread's looper, so loads and releases happen off the main thread and in the
 * order they were sent. As an inner class it reads and replaces the fragment's player fields
 * directly.
 */
public class MediaHandler extends Handler {
    public MediaHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Start: load the known source, a local path, or ask the presenter for one
            case 0:
                // Skips loading once the fragment is detached. A mediaId starting with "/" is
                // treated as a local path and loaded as is.
                if (isAdded()){
                    if (dataSource != null){
                        loadMedia(dataSource);
                    } else if (mediaId.startsWith("/")) {
                        loadMedia(mediaId);
                    } else {
                        presenter.loadMediaSource(mediaId);
                    }
                }
                break;
            // Stop: release the current player
            case 2:
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                break;
            default:
                break;
        }
    }
}
}
