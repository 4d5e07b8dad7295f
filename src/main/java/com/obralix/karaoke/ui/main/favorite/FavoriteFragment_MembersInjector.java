/*
 * Fills the presenter field of a FavoriteFragment as a Dagger MembersInjector. injectMembers takes
 * one presenter from the Provider on each call and assigns it through the static injectPresenter,
 * which also accepts a presenter passed in directly.
 */
package com.obralix.karaoke.ui.main.favorite;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteFragment_MembersInjector implements MembersInjector<FavoriteFragment> {
  private Provider<FavoritePresenter<FavoriteView>> presenterProvider;

  public FavoriteFragment_MembersInjector(Provider<FavoritePresenter<FavoriteView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FavoriteFragment instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(FavoriteFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      FavoriteFragment instance, FavoritePresenter<FavoriteView> presenter) {
    instance.presenter = presenter;
  }
}
