/*
 * Dagger members injector that sets the fragment's presenter field from a provider. injectMembers
 * asks the provider for a presenter on each call, while the static overload assigns a presenter
 * the caller already holds.
 */
package com.obralix.karaoke.ui.player_video.footer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FooterSelectFragmentEffectYoutube_MembersInjector
        implements MembersInjector<FooterSelectFragmentEffectYoutube> {
    private Provider<FooterEffectPresenter<FooterEffectView>> presenterProvider;

    public FooterSelectFragmentEffectYoutube_MembersInjector(Provider<FooterEffectPresenter<FooterEffectView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(FooterSelectFragmentEffectYoutube instance) {
        injectPresenter(instance);
    }

    public void injectPresenter(FooterSelectFragmentEffectYoutube instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            FooterSelectFragmentEffectYoutube instance,
            FooterEffectPresenter<FooterEffectView> presenter) {
        // A direct write works because presenter is package-private and this class shares that
        // package.
        instance.presenter = presenter;
    }
}
