/*
 * Single callback that reacts to the player's full-screen state changing.
 */
package com.obralix.karaoke.ui.player_video.top_play;

/**
 * Told when the player enters (true) or leaves (false) full screen.
 */
public interface FullScreenListener {
    void gotoFullScreen(boolean fullScreen);
}
