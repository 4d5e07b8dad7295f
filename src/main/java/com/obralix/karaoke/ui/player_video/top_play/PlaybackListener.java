/*
 * Each of the six PlaybackCallback events is a no-op here, so a subclass that skips an event, even
 * onPlaybackError, still compiles and silently drops it.
 */
package com.obralix.karaoke.ui.player_video.top_play;

/**
 * PlaybackCallback with empty bodies, so a listener overrides only what it needs.
 */
public class PlaybackListener implements PlaybackCallback {
    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onPlaybackPaused() {
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public void onPlaybackCompleted() {
    }

    @Override
    public void onPlaybackPrepared() {
    }

    @Override
    public void onPlaybackError() {
    }
}
