/*
 * Combines the top player's view contract with the TextureView surface listener and the
 * MediaPlayer prepared, error and completion listeners. One implementer therefore receives the
 * surface and player events and also exposes play, pause, seek, position and duration. Full screen
 * can be toggled by hand, toggled automatically or requested with an explicit flag.
 */
package com.obralix.karaoke.ui.player_video.top_play;

import android.media.MediaPlayer;
import android.view.TextureView;

import com.obralix.karaoke.ui.base.BaseView;

/**
 * View contract of the top player. TopPlayFragment implements it; TopPlayPresenter drives it, and
 * VideoControllerView reads and controls playback through it.
 */
public interface PlaybackControl extends BaseView,
        TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    boolean hasError();

    boolean isLandscape();

    boolean isMainPlayer();

    void onMediaAction(String action);

    /**
     * Plays once the backing track is in the music cache, downloading it first if needed.
     */
    void loadOrDownload(String musicLink);

    /**
     * Positions here are ints, like seekTo and getCurrentPosition.
     */
    void setBufferPosition(int position);

    void setSecondaryPosition(int position);

    void loadMedia(String dataSource);

    int getAudioSessionId();

    void play();

    void resumePlayback();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();

    void toggleFullScreen();

    void autoToggleFullScreen();

    void onClosePlayer();

    /**
     * Unlike the two toggle methods, this takes the wanted state directly, with true meaning full
     * screen.
     */
    void requestFullScreen(boolean enableFullScreen);
}
