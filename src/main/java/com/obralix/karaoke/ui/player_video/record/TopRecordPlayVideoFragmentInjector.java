/*
 * Dagger members injector for TopRecordPlayVideoFragment. It fills the fragment's two presenter
 * fields, taking each value from its Provider on every injection. The shared player presenter is
 * set through TopPlayInjector, and the video recording presenter is written straight to the
 * fragment's field. injectMembers accepts any Object and casts it.
 */
package com.obralix.karaoke.ui.player_video.record;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.obralix.karaoke.ui.player_video.top_play.PlaybackControl;
import com.obralix.karaoke.ui.player_video.top_play.PlayerPresenter;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayInjector;

/**
 * Same as the audio injector, but fills the video recording presenter (recordPresenter).
 */
public final class TopRecordPlayVideoFragmentInjector
        implements MembersInjector {
    private  Provider<PlayerPresenter<PlaybackControl>> topPlayPresenterProvider;
    private  Provider<RecordVideoPresenter<RecordVideoView>> recordVideoPresenterProvider;

    public TopRecordPlayVideoFragmentInjector(Provider<PlayerPresenter<PlaybackControl>> topPlayPresenterProvider,
            Provider<RecordVideoPresenter<RecordVideoView>> recordVideoPresenterProvider) {
        this.topPlayPresenterProvider = topPlayPresenterProvider;
        this.recordVideoPresenterProvider = recordVideoPresenterProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Passing anything other than a TopRecordPlayVideoFragment makes this cast throw a
        // ClassCastException.
        injectFragment((TopRecordPlayVideoFragment) instance);
    }

    public void injectFragment(TopRecordPlayVideoFragment instance) {
        // The player presenter goes in first and the video record presenter second, each from a
        // new get() call.
        TopPlayInjector.setPlayerPresenter(instance, topPlayPresenterProvider.get());
        setRecordPresenter(instance, recordVideoPresenterProvider.get());
    }

    public static void setRecordPresenter(
            TopRecordPlayVideoFragment instance, RecordVideoPresenter<RecordVideoView> presenter) {
        // Assigns the field directly, which only works while recordPresenter is visible from this
        // package.
        instance.recordPresenter = presenter;
    }
}
