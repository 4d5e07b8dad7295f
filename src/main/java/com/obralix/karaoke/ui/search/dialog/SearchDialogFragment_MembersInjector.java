/*
 * Sets the presenter on a SearchDialogFragment. injectMembers casts its argument, injectPresenter
 * takes a value from the provider, and setPresenter writes the package-visible field directly.
 */
package com.obralix.karaoke.ui.search.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchDialogFragment_MembersInjector implements MembersInjector {
  private Provider<SearchDialogPresenter<SearchDialogView>> presenterProvider;

  public SearchDialogFragment_MembersInjector(Provider<SearchDialogPresenter<SearchDialogView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // An argument of any other type throws ClassCastException.
    injectPresenter((SearchDialogFragment) instance);
  }

  public void injectPresenter(SearchDialogFragment instance) {
    setPresenter(instance, presenterProvider.get());
  }

  public static void setPresenter(SearchDialogFragment instance, SearchDialogPresenter<SearchDialogView> presenter) {
    instance.presenter = presenter;
  }
}
