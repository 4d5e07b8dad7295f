/*
 * Lists the playback events a TopPlayFragment reports; each is a call with no arguments and
 * carries no state.
 */
package com.obralix.karaoke.ui.player_video.top_play;

/**
 * Playback state changes of a TopPlayFragment.
 */
public interface PlaybackCallback {
    void onPlaybackStarted();

    void onPlaybackPaused();

    void onPlaybackStopped();

    void onPlaybackCompleted();

    void onPlaybackPrepared();

    void onPlaybackError();
}
