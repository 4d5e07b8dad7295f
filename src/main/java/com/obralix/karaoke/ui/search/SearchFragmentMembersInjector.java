/*
 * Fills the presenter field of a SearchFragment from a provider. injectMembers casts its argument,
 * so passing any object other than a SearchFragment throws ClassCastException.
 */
package com.obralix.karaoke.ui.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragmentMembersInjector implements MembersInjector {
    private Provider<SearchPresenter<SearchView>> presenterProvider;

    public SearchFragmentMembersInjector(Provider<SearchPresenter<SearchView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(Object instance) {
        injectPresenter((SearchFragment) instance);
    }

    public void injectPresenter(SearchFragment fragment) {
        // The provider is asked again on each call, so whether fragments share one presenter
        // depends on the provider's scope.
        setPresenter(fragment, presenterProvider.get());
    }

    public static void setPresenter(SearchFragment instance,
                                    SearchPresenter<SearchView> presenter) {
        instance.presenter = presenter;
    }
}
