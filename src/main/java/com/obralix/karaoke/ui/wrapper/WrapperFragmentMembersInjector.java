/*
 * Sets the fragment's presenter field from a provider. injectMembers takes a new value from the
 * provider on each call, and the static overload assigns a presenter it is given.
 */
package com.obralix.karaoke.ui.wrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WrapperFragmentMembersInjector
        implements MembersInjector<WrapperFragment> {
    private Provider<WrapperPresenter<WrapperView>> presenterProvider;

    public WrapperFragmentMembersInjector(Provider<WrapperPresenter<WrapperView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(WrapperFragment instance) {
        injectPresenter(instance);
    }

    public void injectPresenter(WrapperFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            WrapperFragment instance, WrapperPresenter<WrapperView> presenter) {
        // Writes the package-private field directly, so this class must stay in the fragment's
        // package.
        instance.presenter = presenter;
    }
}
