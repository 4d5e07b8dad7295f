/*
 * Dagger members injector that fills FavoritesFragment's presenter field with whatever its
 * provider yields at each injection.
 */
package com.obralix.karaoke.ui.main.favorites;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesFragmentMembersInjector implements MembersInjector {
  private Provider<FavoritesPresenter<FavoritesView>> presenterProvider;

  public FavoritesFragmentMembersInjector(Provider<FavoritesPresenter<FavoritesView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // Any instance that is not a FavoritesFragment fails here with a ClassCastException.
    injectPresenter((FavoritesFragment) instance);
  }

  public void injectPresenter(FavoritesFragment instance) {
    setPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the package-private field directly, so the fragment needs no setter.
   */
  public static void setPresenter(FavoritesFragment instance, FavoritesPresenter<FavoritesView> presenter) {
    instance.presenter = presenter;
  }
}
