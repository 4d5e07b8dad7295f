/*
 * Lets injection code outside the fragment assign its package-private presenter field; the class
 * itself is never instantiated.
 */
package com.obralix.karaoke.ui.player_video.top_play;

/**
 * Sets the package-private presenter field of a TopPlayFragment (or a record subclass).
 */
public final class TopPlayInjector {
    private TopPlayInjector() {
    }

    public static void setPlayerPresenter(TopPlayFragment instance, PlayerPresenter<PlaybackControl> presenter) {
        instance.presenter = presenter;
    }
}
