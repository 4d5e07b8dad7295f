/*
 * Dagger members injector for TopRecordPlayFragment. Each injection takes a fresh value from each
 * Provider. It sets the player presenter through TopPlayInjector and then writes the audio record
 * presenter straight into the fragment's recordPresenter field.
 */
package com.obralix.karaoke.ui.player_video.record;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.obralix.karaoke.ui.player_video.top_play.PlaybackControl;
import com.obralix.karaoke.ui.player_video.top_play.PlayerPresenter;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayInjector;

public final class TopRecordPlayFragmentInjector implements MembersInjector {
    private  Provider<PlayerPresenter<PlaybackControl>> topPlayPresenterProvider;
    private  Provider<RecordAudioPresenter<RecordDownloadView>> recordPresenterProvider;

    public TopRecordPlayFragmentInjector(Provider<PlayerPresenter<PlaybackControl>> topPlayPresenterProvider,
            Provider<RecordAudioPresenter<RecordDownloadView>> recordPresenterProvider) {
        this.topPlayPresenterProvider = topPlayPresenterProvider;
        this.recordPresenterProvider = recordPresenterProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        // Any instance that is not a TopRecordPlayFragment makes this cast throw a
        // ClassCastException.
        injectFragment((TopRecordPlayFragment) instance);
    }

    public void injectFragment(TopRecordPlayFragment instance) {
        // The player presenter is set before the record presenter. Each get() call asks the
        // provider again.
        TopPlayInjector.setPlayerPresenter(instance, topPlayPresenterProvider.get());
        setRecordPresenter(instance, recordPresenterProvider.get());
    }

    public static void setRecordPresenter(TopRecordPlayFragment instance,
            RecordAudioPresenter<RecordDownloadView> presenter) {
        // A direct field write, so this class must stay in the fragment's package while the field
        // is not private.
        instance.recordPresenter = presenter;
    }
}
