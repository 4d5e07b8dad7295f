/*
 * Dagger members injector that sets SongListFragment's presenter field from a Provider, with one
 * provider.get() per injection. injectMembers casts its argument, so any other object throws
 * ClassCastException.
 */
package com.obralix.karaoke.ui.main.browse;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SongListFragmentInjector implements MembersInjector {
  private Provider<SongListPresenter<SongListView>> presenterProvider;

  public SongListFragmentInjector(Provider<SongListPresenter<SongListView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    injectPresenter((SongListFragment) instance);
  }

  public void injectPresenter(SongListFragment instance) {
    injectPresenterField(instance, presenterProvider.get());
  }

  public static void injectPresenterField(SongListFragment instance,
      SongListPresenter<SongListView> presenter) {
    instance.presenter = presenter;
  }
}
