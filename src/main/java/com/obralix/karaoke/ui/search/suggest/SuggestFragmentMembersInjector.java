/*
 * Fills the presenter field of a SuggestFragment from a provider. injectMembers casts its
 * argument, so passing any object other than a SuggestFragment throws ClassCastException.
 */
package com.obralix.karaoke.ui.search.suggest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SuggestFragmentMembersInjector implements MembersInjector {
    private Provider<SuggestPresenter<SuggestView>> presenterProvider;

    public SuggestFragmentMembersInjector(Provider<SuggestPresenter<SuggestView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        injectPresenter((SuggestFragment) instance);
    }

    public void injectPresenter(SuggestFragment fragment) {
        // The provider is asked again on each call, so whether fragments share one presenter
        // depends on the provider's scope.
        setPresenter(fragment, presenterProvider.get());
    }

    public static void setPresenter(SuggestFragment instance,
                                    SuggestPresenter<SuggestView> presenter) {
        instance.presenter = presenter;
    }
}
