/*
 * Dagger members injector that fills PlayerFragment's presenter field. injectMembers pulls a
 * presenter from the provider, and the static overload assigns one the caller already has.
 */
package com.obralix.karaoke.ui.player_video.player;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerFragment_MembersInjector
        implements MembersInjector<PlayerFragment> {
    private Provider<PlayerPresenter<PlayerView>> presenterProvider;

    public PlayerFragment_MembersInjector(Provider<PlayerPresenter<PlayerView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(PlayerFragment instance) {
        injectPresenter(instance);
    }

    public void injectPresenter(PlayerFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            PlayerFragment instance, PlayerPresenter<PlayerView> presenter) {
        // A direct write works because the field is package-private and this class shares that
        // package.
        instance.presenter = presenter;
    }
}
